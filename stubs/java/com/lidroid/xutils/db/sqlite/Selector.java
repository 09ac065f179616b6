// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// a SELECT over one entity table: where, order by, limit.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final List<String> orderBy = new ArrayList<String>();
    private int limit = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add('"' + columnName + '"' + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** the statement over the given table; columns is "*" or a column list. */
    public SqlInfo toSqlInfo(String tableName, String columns, int maxRows) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM \"").append(tableName).append('"');
        List<Object> args = new ArrayList<Object>();
        if (whereBuilder != null && whereBuilder.getTermCount() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toString());
            args.addAll(whereBuilder.args);
        }
        for (int i = 0; i < orderBy.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBy.get(i));
        }
        int rows = maxRows > 0 && (limit <= 0 || maxRows < limit) ? maxRows : limit;
        if (rows > 0) {
            sql.append(" LIMIT ").append(rows);
        }
        return new SqlInfo(sql.toString(), args);
    }

    /** the WHERE part of a statement over the given builder, or "" */
    public static SqlInfo whereOf(WhereBuilder whereBuilder) {
        if (whereBuilder == null || whereBuilder.getTermCount() == 0) {
            return new SqlInfo("");
        }
        return new SqlInfo(" WHERE " + whereBuilder.toString(), whereBuilder.args);
    }
}
