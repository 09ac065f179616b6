// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// a SQL statement with its bound values.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class SqlInfo {

    private final String sql;
    private final List<Object> bindArgs = new ArrayList<Object>();

    public SqlInfo(String sql) {
        this.sql = sql;
    }

    SqlInfo(String sql, List<Object> bindArgs) {
        this.sql = sql;
        this.bindArgs.addAll(bindArgs);
    }

    public String getSql() {
        return sql;
    }

    public String[] getBindArgsAsStrArray() {
        String[] args = new String[bindArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = bindArgs.get(i);
            args[i] = arg == null ? null : String.valueOf(arg);
        }
        return args;
    }
}
