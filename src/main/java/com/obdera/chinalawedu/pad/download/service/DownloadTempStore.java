/*
 * Persists per-segment download progress in the download_temp table, keyed by a download path and
 * a segment id. Every method opens its own database through DownloadDbHelper and closes it before
 * returning, so no connection is held between calls. save() inserts rows, update() only changes
 * rows that already exist, and delete() clears all rows of one path.
 */
package com.obdera.chinalawedu.pad.download.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 下载临时存储
 */
public final class DownloadTempStore {
    private DownloadDbHelper downloadDbHelper;

    public DownloadTempStore(Context context) {
        this.downloadDbHelper = new DownloadDbHelper(context);
    }

    /**
     * Returns a map from segment id to downloaded length for one path. With no rows the map is
     * empty, and if two rows share a segment id, the one read later replaces the earlier.
     */
    public final Map getData(String downloadPath) {
        SQLiteDatabase sqliteDatabase = this.downloadDbHelper.getReadableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery("select threadid, downlength from download_temp where downpath=?", new String[]{downloadPath});

        HashMap map = new HashMap();
        while (cursor.moveToNext()) {
            map.put(cursor.getInt(0), cursor.getInt(1));
        }

        cursor.close();
        sqliteDatabase.close();
        return map;
    }

    /**
     * Changes only an existing row; if save() never stored this path and segment, nothing is
     * written.
     */
    public final void update(String downloadPath, int threadId, int downLength) {
        SQLiteDatabase sqliteDatabase = this.downloadDbHelper.getWritableDatabase();
        sqliteDatabase.execSQL("update download_temp set downlength=? where downpath=? and threadid=?",
                new Object[]{Integer.valueOf(downLength), downloadPath, Integer.valueOf(threadId)});

        sqliteDatabase.close();
    }

    public final void delete(String downloadPath) {
        SQLiteDatabase sqliteDatabase = this.downloadDbHelper.getWritableDatabase();
        sqliteDatabase.execSQL("delete from download_temp where downpath=?", new Object[]{downloadPath});

        sqliteDatabase.close();
    }

    /**
     * Adds one row per map entry without removing older rows, all in one transaction, so a
     * throwing insert rolls back the whole batch; callers delete the path first to avoid
     * duplicates.
     */
    public final void save(String downloadPath, Map logMap) {
        SQLiteDatabase sqliteDatabase = this.downloadDbHelper.getWritableDatabase();
        sqliteDatabase.beginTransaction();

        try {
            Iterator it = logMap.entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                sqliteDatabase.execSQL("insert into download_temp(downpath, threadid, downlength) values(?,?,?)",
                        new Object[]{downloadPath, entry.getKey(), entry.getValue()});
            }

            sqliteDatabase.setTransactionSuccessful();
        } finally {
            sqliteDatabase.endTransaction();
        }

        sqliteDatabase.close();
    }
}
