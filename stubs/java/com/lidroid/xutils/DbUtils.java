// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// DbUtils, the entity store over SQLite. An entity's table is @Table(name) or its class name with '_' for '.';
// its columns are its fields (and its superclasses') of plain types, named by @Column(column) or the field name;
// the id is the @Id field or the field named "id"/"_id", auto-increment when it is an int or a long.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final DaoConfig daoConfig;
    private final Set<String> createdTables = new HashSet<String>();
    private boolean debug = false;
    private boolean allowTransaction = false;

    private DbUtils(DaoConfig config) {
        this.daoConfig = config;
        this.database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
    }

    public static DbUtils create(Context context, String dbName) {
        DaoConfig config = new DaoConfig(context);
        config.dbName = dbName;
        return getInstance(config);
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
        DaoConfig config = new DaoConfig(context);
        config.dbName = dbName;
        config.dbVersion = dbVersion;
        config.dbUpgradeListener = dbUpgradeListener;
        return getInstance(config);
    }

    private static synchronized DbUtils getInstance(DaoConfig config) {
        DbUtils dao = daoMap.get(config.dbName);
        if (dao == null || !dao.database.isOpen()) {
            dao = new DbUtils(config);
            daoMap.put(config.dbName, dao);
        } else {
            dao.daoConfig.dbVersion = config.dbVersion;
            dao.daoConfig.dbUpgradeListener = config.dbUpgradeListener;
        }
        // 版本升高: 有升级监听则交给它, 否则清空所有表 (不带版本打开时不降级)
        int oldVersion = dao.database.getVersion();
        int newVersion = config.dbVersion;
        // Only a rise in version reaches the listener or the table drop in this stub. xUtils 2
        // takes either path on any change of version, so opening with a lower version also calls
        // the listener or drops the tables there.
        if (oldVersion < newVersion) {
            if (oldVersion != 0) {
                if (config.dbUpgradeListener != null) {
                    config.dbUpgradeListener.onUpgrade(dao, oldVersion, newVersion);
                } else {
                    dao.dropDb();
                }
            }
            dao.database.setVersion(newVersion);
        }
        return dao;
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    // ---------------- save / update / delete ----------------

    public void save(Object entity) throws DbException {
        // xUtils 2's save only inserts and leaves the entity as it is; it binds the new row id
        // only through saveBindingId. This one also writes the row id back into an unset int or
        // long id field.
        insert(entity, false);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity, false);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        EntityTable table = EntityTable.of(entity.getClass());
        // xUtils 2 updates an entity whose auto-increment id is set, and it writes every entity
        // with another kind of id with REPLACE. This stub uses REPLACE whenever the id is set
        // (zero counts as unset) and a plain insert otherwise.
        insert(entity, table.hasIdValue(entity));
    }

    public void update(Object entity, String... updateColumnNames) throws DbException {
        EntityTable table = EntityTable.of(entity.getClass());
        if (table.idField == null || !table.hasIdValue(entity)) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        createTableIfNotExist(table);
        ContentValues values = table.toValues(entity, false, updateColumnNames);
        try {
            database.update(quote(table.name), values, quote(table.idColumn) + "=?",
                    new String[]{String.valueOf(table.idValue(entity))});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        EntityTable table = EntityTable.of(entity.getClass());
        createTableIfNotExist(table);
        ContentValues values = table.toValues(entity, false, updateColumnNames);
        SqlInfo where = Selector.whereOf(whereBuilder);
        try {
            database.update(quote(table.name), values, stripWhere(where.getSql()), where.getBindArgsAsStrArray());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        EntityTable table = EntityTable.of(entity.getClass());
        if (!tableIsExist(table) || table.idField == null) {
            return;
        }
        try {
            database.delete(quote(table.name), quote(table.idColumn) + "=?",
                    new String[]{String.valueOf(table.idValue(entity))});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        EntityTable table = EntityTable.of(entityType);
        if (!tableIsExist(table)) {
            return;
        }
        SqlInfo where = Selector.whereOf(whereBuilder);
        try {
            database.delete(quote(table.name), stripWhere(where.getSql()), where.getBindArgsAsStrArray());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    // ---------------- find ----------------

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = find(selector, 1);
        return list == null || list.isEmpty() ? null : (T) list.get(0);
    }

    public <T> T findFirst(Class<T> entityType, WhereBuilder whereBuilder) throws DbException {
        return findFirst(Selector.from(entityType).where(whereBuilder));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) find(selector, 0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> List<T> findAll(Class<T> entityType, WhereBuilder whereBuilder) throws DbException {
        return findAll(Selector.from(entityType).where(whereBuilder));
    }

    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        List<DbModel> models = readModels(sqlInfo, 1);
        return models.isEmpty() ? null : models.get(0);
    }

    public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
        EntityTable table = EntityTable.of(selector.getEntityType());
        if (!tableIsExist(table)) {
            return null;
        }
        List<DbModel> models = readModels(selector.toSqlInfo(table.name, 1), 1);
        return models.isEmpty() ? null : models.get(0);
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        return readModels(sqlInfo, 0);
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        EntityTable table = EntityTable.of(selector.getEntityType());
        if (!tableIsExist(table)) {
            return null;
        }
        return readModels(selector.toSqlInfo(table.name, 0), 0);
    }

    // ---------------- raw sql ----------------

    public void execNonQuery(String sql) throws DbException {
        debugSql(sql);
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        debugSql(sql);
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---------------- internals ----------------

    private void insert(Object entity, boolean replace) throws DbException {
        EntityTable table = EntityTable.of(entity.getClass());
        createTableIfNotExist(table);
        boolean bindId = table.autoIncrement && !table.hasIdValue(entity);
        ContentValues values = table.toValues(entity, !bindId, null);
        try {
            long rowId = replace
                    ? database.replaceOrThrow(quote(table.name), null, values)
                    : database.insertOrThrow(quote(table.name), null, values);
            if (bindId) {
                table.setIdValue(entity, rowId);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private List<Object> find(Selector selector, int maxRows) throws DbException {
        EntityTable table = EntityTable.of(selector.getEntityType());
        if (!tableIsExist(table)) {
            return null;
        }
        SqlInfo sqlInfo = selector.toSqlInfo(table.name, "*", maxRows);
        debugSql(sqlInfo.getSql());
        List<Object> result = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
            while (cursor.moveToNext()) {
                result.add(table.fromCursor(cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private List<DbModel> readModels(SqlInfo sqlInfo, int maxRows) throws DbException {
        debugSql(sqlInfo.getSql());
        List<DbModel> models = new ArrayList<DbModel>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
            while (cursor.moveToNext() && (maxRows <= 0 || models.size() < maxRows)) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
                }
                models.add(model);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return models;
    }

    private boolean tableIsExist(EntityTable table) throws DbException {
        if (createdTables.contains(table.name)) {
            return true;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{table.name});
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                createdTables.add(table.name);
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void createTableIfNotExist(EntityTable table) throws DbException {
        if (!tableIsExist(table)) {
            execNonQuery(table.createSql());
            createdTables.add(table.name);
        }
    }

    private void dropDb() {
        Cursor cursor = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name<>'sqlite_sequence' AND name<>'android_metadata'", null);
        List<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        for (String name : names) {
            database.execSQL("DROP TABLE " + quote(name));
        }
        createdTables.clear();
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d("xUtils", sql);
        }
    }

    private static String stripWhere(String where) {
        return TextUtils.isEmpty(where) ? null : where.replaceFirst("^ WHERE ", "");
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    /** an entity class mapped to its table */
    private static class EntityTable {
        private static final Map<Class<?>, EntityTable> tables = new HashMap<Class<?>, EntityTable>();

        final Class<?> type;
        final String name;
        final Field idField;
        final String idColumn;
        final boolean autoIncrement;
        final LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();
        final Map<String, String> defaults = new HashMap<String, String>();

        static synchronized EntityTable of(Class<?> type) {
            EntityTable table = tables.get(type);
            if (table == null) {
                table = new EntityTable(type);
                tables.put(type, table);
            }
            return table;
        }

        private EntityTable(Class<?> type) {
            this.type = type;
            Table tableAnn = type.getAnnotation(Table.class);
            name = tableAnn != null && !TextUtils.isEmpty(tableAnn.name()) ? tableAnn.name() : type.getName().replace('.', '_');
            Field id = null;
            List<Class<?>> chain = new ArrayList<Class<?>>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    Column column = field.getAnnotation(Column.class);
                    String columnName = column != null && !TextUtils.isEmpty(column.column()) ? column.column() : field.getName();
                    if (field.getAnnotation(Id.class) != null
                            || (id == null && ("id".equals(field.getName()) || "_id".equals(field.getName())))) {
                        id = field;
                        Id idAnn = field.getAnnotation(Id.class);
                        columnName = idAnn != null && !TextUtils.isEmpty(idAnn.column()) ? idAnn.column() : columnName;
                    }
                    if (column != null && !TextUtils.isEmpty(column.defaultValue())) {
                        defaults.put(columnName, column.defaultValue());
                    }
                    columns.put(columnName, field);
                }
            }
            idField = id;
            String idName = null;
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                if (e.getValue() == id) {
                    idName = e.getKey();
                }
            }
            idColumn = idName;
            Class<?> idType = id == null ? null : id.getType();
            autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            boolean first = true;
            if (idField != null) {
                // A key field that is not an int or long is always declared TEXT here. xUtils 2
                // declares it with its field's own column type, so a short or double key is
                // INTEGER or REAL there.
                sql.append(quote(idColumn)).append(autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
                first = false;
            }
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                if (e.getValue() == idField) {
                    continue;
                }
                sql.append(first ? "" : ", ").append(quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
                String def = defaults.get(e.getKey());
                if (def != null) {
                    Class<?> t = e.getValue().getType();
                    if (t == boolean.class || t == Boolean.class) {
                        def = Boolean.parseBoolean(def) ? "1" : "0";
                    }
                    sql.append(" DEFAULT ").append(android.database.DatabaseUtils.sqlEscapeString(def));
                }
                first = false;
            }
            return sql.append(')').toString();
        }

        boolean hasIdValue(Object entity) {
            Object value = idValue(entity);
            if (value == null) {
                return false;
            }
            return !(value instanceof Number) || ((Number) value).longValue() != 0;
        }

        Object idValue(Object entity) {
            try {
                return idField == null ? null : idField.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void setIdValue(Object entity, long rowId) {
            try {
                Class<?> t = idField.getType();
                if (t == int.class || t == Integer.class) {
                    idField.set(entity, (int) rowId);
                } else {
                    idField.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        ContentValues toValues(Object entity, boolean withId, String[] only) {
            List<String> onlyList = only == null || only.length == 0 ? null : Arrays.asList(only);
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Field field = e.getValue();
                if ((field == idField && !withId) || (onlyList != null && !onlyList.contains(e.getKey()))) {
                    continue;
                }
                Object value;
                try {
                    value = field.get(entity);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
                put(values, e.getKey(), value);
            }
            return values;
        }

        Object fromCursor(Cursor cursor) throws DbException {
            try {
                java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                Object entity = ctor.newInstance();
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    int index = cursor.getColumnIndex(e.getKey());
                    if (index < 0) {
                        continue;
                    }
                    Field field = e.getValue();
                    Object value = read(cursor, index, field.getType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(entity, value);
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new DbException(e);
            }
        }

        private static void put(ContentValues values, String key, Object value) {
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                values.put(key, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(key, ((Date) value).getTime());
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                values.put(key, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(key, ((Number) value).doubleValue());
            } else if (value instanceof byte[]) {
                values.put(key, (byte[]) value);
            } else {
                values.put(key, String.valueOf(value));
            }
        }

        private static Object read(Cursor cursor, int index, Class<?> t) {
            if (cursor.isNull(index)) {
                return null;
            }
            if (t == int.class || t == Integer.class) {
                return cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                return cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                return cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                return (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                String s = cursor.getString(index);
                return "1".equals(s) || "true".equalsIgnoreCase(s);
            } else if (t == float.class || t == Float.class) {
                return cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                return cursor.getDouble(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                return s.isEmpty() ? null : s.charAt(0);
            } else if (t == Date.class) {
                return new Date(cursor.getLong(index));
            } else if (t == byte[].class) {
                return cursor.getBlob(index);
            }
            return cursor.getString(index);
        }

        static String sqlType(Class<?> t) {
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                    || t == Boolean.class || t == Date.class) {
                return "INTEGER";
            } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            } else if (t == String.class || t == char.class || t == Character.class) {
                return "TEXT";
            } else if (t == byte[].class) {
                return "BLOB";
            }
            return null;
        }
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }
}
