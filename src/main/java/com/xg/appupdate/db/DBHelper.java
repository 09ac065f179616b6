/*
 * Opens the SQLite file that holds the threadinfo table and creates that table on the first open.
 */
package com.xg.appupdate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ThreadInfo.db";
    private static final int DB_VERSION = 1;

    /**
     * One row per download thread and URL: its byte range and progress count.
     */
    private static final String CREATE_SQL_THREAD_INFO = "create table if not exists threadinfo " +
            "(thread_id integer, url text, start integer, end integer, finished integer)";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL_THREAD_INFO);
    }

    /**
     * DB_VERSION has only ever been 1 here, so Android has no reason to call this.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
