// Stand-in for LiteOrm (com.litesuits.orm, not served by any registry): an object store over SQLite.
// A class is kept in the table named after it ('.' -> '_'), one column per field of a plain type. Its key is the
// @PrimaryKey field (AUTO_INCREMENT or BY_MYSELF), else a field named "id"/"_id" (auto-increment when numeric);
// a class with neither is refused. save() inserts or replaces by key. Rows are read back through the no-argument
// constructor, else the first constructor given default values.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps each entity class to one table, created on first use, and reads and writes rows through
 * reflection. Every field list keeps the key field first, so save, update and delete find the key
 * by position.
 */
public class LiteOrm {

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private LiteOrm(Context context, String dbName) {
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    public long save(Object entity) {
        Class<?> type = entity.getClass();
        ensureTable(type);
        List<Field> fields = fieldsOf(type);
        Field key = fields.get(0);
        boolean autoId = isAutoId(key);
        ContentValues values = new ContentValues();
        for (Field f : fields) {
            Object v = get(f, entity);
            if (f == key && autoId && (v == null || ((Number) v).longValue() == 0)) {
                continue;
            }
            put(values, f.getName(), v);
        }
        long rowId = db.replace(tableOf(type), null, values);
        if (rowId == -1) {
            return -1;
        }
        if (autoId) {
            set(key, entity, rowId);
        }
        return 1;
    }

    public int save(Collection<?> collection) {
        int count = 0;
        db.beginTransaction();
        try {
            for (Object o : collection) {
                if (save(o) > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public int update(Object entity) {
        Class<?> type = entity.getClass();
        ensureTable(type);
        List<Field> fields = fieldsOf(type);
        ContentValues values = new ContentValues();
        for (Field f : fields.subList(1, fields.size())) {
            put(values, f.getName(), get(f, entity));
        }
        return db.update(tableOf(type), values, keyWhere(fields.get(0)), keyArgs(fields.get(0), entity));
    }

    public int delete(Object entity) {
        if (entity instanceof Class) {
            Class<?> type = (Class<?>) entity;
            ensureTable(type);
            return db.delete(tableOf(type), "1", null);
        }
        Class<?> type = entity.getClass();
        ensureTable(type);
        Field key = fieldsOf(type).get(0);
        return db.delete(tableOf(type), keyWhere(key), keyArgs(key, entity));
    }

    public <T> ArrayList<T> query(Class<T> type) {
        return query(new QueryBuilder<T>(type));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> query) {
        Class<T> type = query.getQueryClass();
        ensureTable(type);
        ArrayList<T> list = new ArrayList<T>();
        Cursor c = db.query(tableOf(type), null, query.getWhere(), query.getWhereArgs(), null, null, null);
        try {
            List<Field> fields = fieldsOf(type);
            while (c.moveToNext()) {
                T item = newInstance(type);
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        set(f, item, read(c, i, f.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type, e);
        } finally {
            c.close();
        }
        return list;
    }

    /** through the no-argument constructor, else the first one with default values */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
        Constructor<?>[] ctors = type.getDeclaredConstructors();
        Constructor<?> ctor = ctors[0];
        for (Constructor<?> candidate : ctors) {
            if (candidate.getParameterTypes().length == 0) {
                ctor = candidate;
            }
        }
        ctor.setAccessible(true);
        Class<?>[] params = ctor.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            if (params[i] == boolean.class) {
                args[i] = false;
            } else if (params[i] == char.class) {
                args[i] = (char) 0;
            } else if (params[i].isPrimitive()) {
                args[i] = zeroOf(params[i]);
            }
        }
        return (T) ctor.newInstance(args);
    }

    private static Object zeroOf(Class<?> t) {
        if (t == long.class) {
            return 0L;
        } else if (t == float.class) {
            return 0f;
        } else if (t == double.class) {
            return 0d;
        } else if (t == short.class) {
            return (short) 0;
        } else if (t == byte.class) {
            return (byte) 0;
        }
        return 0;
    }

    private void ensureTable(Class<?> type) {
        if (tables.contains(type)) {
            return;
        }
        List<Field> fields = fieldsOf(type);
        // The table is created once and never altered, so a field added to a class after its table
        // exists gets no column and writes naming it fail, whereas LiteOrm adds new columns to an
        // existing table.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableOf(type)).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (i == 0) {
                sql.append(isAutoId(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
        tables.add(type);
    }

    private static String tableOf(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    /** the stored fields, the key first */
    private static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        Field key = null;
        Field idField = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<Field>();
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of any other type, including char and Serializable objects, are skipped
                // and never stored, whereas LiteOrm keeps Serializable fields as serialized blobs.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                if (key == null && f.getAnnotation(PrimaryKey.class) != null) {
                    key = f;
                } else if (idField == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                    idField = f;
                    own.add(f);
                } else {
                    own.add(f);
                }
            }
            fields.addAll(0, own);
        }
        if (key == null) {
            key = idField;
            fields.remove(idField);
        }
        if (key == null) {
            throw new IllegalArgumentException("you must set the primary key (@PrimaryKey, or a field id/_id) of " + type);
        }
        fields.add(0, key);
        return fields;
    }

    private static boolean isAutoId(Field f) {
        Class<?> t = f.getType();
        PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
        boolean numeric = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        return numeric && (pk == null || pk.value() == AssignType.AUTO_INCREMENT);
    }

    private static String keyWhere(Field key) {
        return '"' + key.getName() + "\"=?";
    }

    private static String[] keyArgs(Field key, Object entity) {
        Object v = get(key, entity);
        return new String[]{v == null ? "" : String.valueOf(v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v)};
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object v) {
        try {
            Class<?> t = f.getType();
            if (v instanceof Long && (t == int.class || t == Integer.class)) {
                v = ((Long) v).intValue();
            }
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(key, ((Number) v).longValue());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else {
            values.put(key, String.valueOf(v));
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        }
        return c.getString(i);
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        } else if (t.isPrimitive() && t != char.class || t == Integer.class || t == Long.class || t == Boolean.class
                || t == Short.class || t == Byte.class) {
            return "INTEGER";
        }
        return null;
    }
}
