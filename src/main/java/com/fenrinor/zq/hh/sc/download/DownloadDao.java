/*
 * Stores per-thread download progress in one SQLite table reached through DbHelper. save writes
 * one row per thread when a download starts afresh. update rewrites one thread's byte count as it
 * advances, getData reads the counts back on a later start, and delete drops every row of a url.
 * Rows are matched by url, plus thread id for update. FileDownloader deletes before it saves and
 * deletes again once the file is complete.
 */
package com.fenrinor.zq.hh.sc.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.strings.StringConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The saved progress of unfinished downloads: a row for each thread of each url.
 */
public class DownloadDao {

    private final DbHelper helper;

    public DownloadDao(Context context) {
        helper = new DbHelper(context);
    }

    /**
     * Returns every row with all columns; the caller owns the cursor and must close it.
     */
    public Cursor queryAll() {
        return helper.getReadableDatabase().query(StringConstants.tableName, null, null, null, null, null, null);
    }

    /**
     * Thread index to the bytes that thread has saved, for url.
     */
    public Map<Integer, Integer> getData(String url) {
        // The map is concurrent so several threads can read and write it at once; with no rows for
        // the url it comes back empty.
        Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();
        Cursor cursor = helper.getReadableDatabase().query(StringConstants.tableName,
                new String[] { StringConstants.columnThreadId, StringConstants.columnDownloadedSize },
                StringConstants.columnUrl + " = ?", new String[] { url }, null, null, null);
        while (cursor.moveToNext()) {
            // Column 0 is the thread id and column 1 the bytes saved, matching the projection
            // above. If a thread id repeats, the last row read wins, so duplicate rows collapse to
            // one entry.
            data.put(cursor.getInt(0), cursor.getInt(1));
        }
        cursor.close();
        return data;
    }

    public void save(String url, String apkPackage, String apkName, int advertId, Map<Integer, Integer> data) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction makes all the thread rows land together: an exception skips
        // setTransactionSuccessful, and endTransaction then rolls the inserts back.
        db.beginTransaction();
        try {
            for (Map.Entry<Integer, Integer> entry : data.entrySet()) {
                ContentValues values = new ContentValues();
                values.put(StringConstants.columnUrl, url);
                values.put(StringConstants.columnPackage, apkPackage);
                values.put(StringConstants.columnApkName, apkName);
                values.put(StringConstants.columnAdvertId, advertId);
                values.put(StringConstants.columnThreadId, entry.getKey());
                values.put(StringConstants.columnDownloadedSize, entry.getValue());
                // save only inserts, so old rows for the url must be deleted first or they would
                // sit beside the new ones.
                db.insert(StringConstants.tableName, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void update(String url, int threadId, int downloaded) {
        ContentValues values = new ContentValues();
        values.put(StringConstants.columnDownloadedSize, downloaded);
        // If save never wrote a row for this url and thread, nothing changes and no row is added.
        helper.getWritableDatabase().update(StringConstants.tableName, values,
                StringConstants.columnUrl + " = ? AND " + StringConstants.columnThreadId + " = ?",
                new String[] { url, String.valueOf(threadId) });
    }

    public void delete(String url) {
        helper.getWritableDatabase().delete(StringConstants.tableName, StringConstants.columnUrl + " = ?",
                new String[] { url });
    }

}
