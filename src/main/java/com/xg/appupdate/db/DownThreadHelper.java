package com.xg.appupdate.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.xg.appupdate.bean.DownloadThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps per-thread download progress in the threadinfo table, keyed by thread id and URL. Each
 * method opens the writable database, runs one statement and closes it again, so no handle is held
 * between calls. A SQLiteException is printed and swallowed. Writes then fail silently, getThreads
 * returns what it read so far, and isThreadExist reports false.
 */
public class DownThreadHelper {
    private DBHelper mDBHelper;

    public DownThreadHelper(Context context) {
        mDBHelper = new DBHelper(context);
    }

    /**
     * 插入线程信息
     */
    public void insert(final DownloadThreadInfo downloadThreadInfo) {
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Values bind in column order. Nothing blocks a second row with the same thread id and
            // URL; isThreadExist can check first.
            db.execSQL("insert into threadinfo(thread_id, url, start, end, finished) values(?, ?, ?, ?, ?)",
                    new Object[]{downloadThreadInfo.getId(),
                            downloadThreadInfo.getUrl(),
                            downloadThreadInfo.getStart(),
                            downloadThreadInfo.getEnd(),
                            downloadThreadInfo.getFinished()});
            db.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除线程信息
     */
    public void delete(final int threadId, final String url) {
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Both thread id and URL must match, so rows for other URLs with the same id stay.
            db.execSQL("delete from threadinfo where thread_id = ? and url = ?",
                    new Object[]{threadId, url});
            db.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Clears saved progress for every URL at once.
            db.execSQL("delete from threadinfo");
            db.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新线程信息
     */
    public void update(final int threadId, final String url, final int finished) {
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Only finished changes; start and end keep their inserted values. If no row matches,
            // nothing changes and no error is raised.
            db.execSQL("update threadinfo set finished = ? where thread_id = ? and url = ?",
                    new Object[]{finished, threadId, url});
            db.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询线程信息
     */
    public List<DownloadThreadInfo> getThreads(final String url) {
        // Created before the try, so even on failure the caller gets a non-null list, possibly
        // empty or partly filled.
        List<DownloadThreadInfo> list = new ArrayList<DownloadThreadInfo>();
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // An unknown URL gives an empty list; without ORDER BY the row order is not fixed.
            Cursor cursor = db.rawQuery("select * from threadinfo where url = ?", new String[]{url});
            DownloadThreadInfo downloadThreadInfo = null;
            while (cursor.moveToNext()) {
                downloadThreadInfo = new DownloadThreadInfo();
                // Columns are looked up by name, so the column order of select * does not matter.
                downloadThreadInfo.setId(cursor.getInt(cursor.getColumnIndex("thread_id")));
                downloadThreadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                downloadThreadInfo.setStart(cursor.getInt(cursor.getColumnIndex("start")));
                downloadThreadInfo.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
                downloadThreadInfo.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
                list.add(downloadThreadInfo);
            }
            cursor.close();
            db.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 判断线程信息表中是否存在指定线程id和url的线程信息
     */
    public boolean isThreadExist(final int threadId, final String url) {
        // Stays false when the query throws, so an error reads the same as "not found".
        boolean exist = false;
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // rawQuery takes only string arguments, so the id is passed as text and compared
            // against the integer column.
            Cursor cursor = db.rawQuery("select * from threadinfo where thread_id = ? and url = ?", new String[]{String.valueOf(threadId), url});
            // One matching row is enough.
            if (cursor.moveToNext()) {
                exist = true;
            }
            cursor.close();
            db.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return exist;
    }

}
