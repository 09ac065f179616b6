// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// a SELECT of chosen columns, read as DbModel rows.
package com.lidroid.xutils.db.sqlite;

public class DbModelSelector {

    private final Selector selector;
    private final String[] columnExpressions;

    DbModelSelector(Selector selector, String... columnExpressions) {
        this.selector = selector;
        this.columnExpressions = columnExpressions;
    }

    public Class<?> getEntityType() {
        return selector.getEntityType();
    }

    public SqlInfo toSqlInfo(String tableName, int maxRows) {
        String columns = columnExpressions == null || columnExpressions.length == 0
                ? "*" : android.text.TextUtils.join(",", columnExpressions);
        return selector.toSqlInfo(tableName, columns, maxRows);
    }
}
