/*
 * Wraps SQLite calls so that failures become log entries and neutral return values instead of
 * exceptions. exeSQL and rawQuery also skip work when the database is null. isTableExists reads
 * sqlite_master. isSQLiteDatabaseLockedException sorts caught exceptions into locked and other
 * cases.
 */
package com.telnono.main.baseplatform.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * SQLite 操作的容错封装：库不可用或语句出错时记日志，不抛出
 */
public class DatabaseHelper {

    private static final String TAG = "DatabaseHelper";

    public static void exeSQL(SQLiteDatabase db, String sql) {
        // A null database makes this a silent no-op, without any log entry.
        if (db == null) {
            return;
        }
        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            Log.e(TAG, "exeSQL failed: " + sql, e);
        }
    }

    /**
     * 出错或库不可用时返回 null
     */
    public static Cursor rawQuery(SQLiteDatabase db, String sql) {
        if (db == null) {
            return null;
        }
        try {
            // The caller owns the returned Cursor and must close it.
            return db.rawQuery(sql, null);
        } catch (SQLiteException e) {
            Log.e(TAG, "rawQuery failed: " + sql, e);
            return null;
        }
    }

    public static boolean isTableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            // The table name is bound as a parameter rather than concatenated into the SQL. The
            // cursor is closed in finally on every path.
            cursor = db.rawQuery("select count(*) from sqlite_master where type = 'table' and name = ?", new String[]{tableName});
            // The count query always returns one row. An existing table gives a count of 1, so the
            // method returns true; a missing table gives 0.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (SQLiteException e) {
            Log.e(TAG, "isTableExists failed: " + tableName, e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 数据库被其他连接锁住（可稍后重试）
     */
    public static boolean isSQLiteDatabaseLockedException(SQLiteException e) {
        if (e instanceof SQLiteDatabaseLockedException) {
            return true;
        }
        // An exception of another subtype still counts as locked when its message contains the
        // SQLite text "database is locked".
        String message = e.getMessage();
        return message != null && message.contains("database is locked");
    }
}
