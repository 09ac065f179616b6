// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// a WHERE clause of "column op value" terms; the values are bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(clause.length() == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    int getTermCount() {
        return clause.length();
    }

    private void append(String conj, String columnName, String op, Object value) {
        if (conj != null) {
            clause.append(' ').append(conj).append(' ');
        }
        clause.append('"').append(columnName).append('"');
        String operator = op.trim().toUpperCase();
        if (value == null) {
            clause.append("=".equals(operator) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        if ("IN".equals(operator) || "NOT IN".equals(operator)) {
            List<Object> items = new ArrayList<Object>();
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(Array.get(value, i));
                }
            } else {
                items.add(value);
            }
            clause.append(' ').append(operator).append(" (");
            for (int i = 0; i < items.size(); i++) {
                clause.append(i == 0 ? "?" : ",?");
                args.add(toDbValue(items.get(i)));
            }
            clause.append(')');
            return;
        }
        clause.append(' ').append(operator).append(" ?");
        args.add(toDbValue(value));
    }

    static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        return value;
    }

    @Override
    public String toString() {
        return clause.toString();
    }
}
