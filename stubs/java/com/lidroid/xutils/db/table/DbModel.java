// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// one result row as column name -> text.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {

    private final HashMap<String, String> dataMap = new HashMap<String, String>();

    public String getString(String columnName) {
        return dataMap.get(columnName);
    }

    public void add(String columnName, String value) {
        dataMap.put(columnName, value);
    }
}
