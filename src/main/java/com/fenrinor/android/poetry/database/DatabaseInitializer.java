package com.fenrinor.android.poetry.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Opens the app's database, which holds the nodes table, and fills it from assets/nodes.txt.
 * Each line of that file is a row: _id, parent_id, name and resource, separated by tabs. A row
 * with an empty resource is a category; any other names a page under assets/datas/.
 */
public class DatabaseInitializer extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "poetry.db";
    private static final String DATA_FILE = "nodes.txt";

    public DatabaseInitializer(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table nodes (_id integer primary key, parent_id integer not null,"
                + " name text not null, resource text not null default '',"
                + " favorite integer not null default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the rows of the nodes table with those of the data file, all or none. Returns
     * whether that worked.
     */
    public static boolean initData(Context context) {
        SQLiteDatabase db = new DatabaseInitializer(context).getDatabase();
        db.beginTransaction();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(DATA_FILE), "UTF-8"));
            db.delete("nodes", null, null);
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    String[] row = line.split("\t", -1);
                    db.execSQL("insert into nodes (_id, parent_id, name, resource) values (?, ?, ?, ?)",
                            new Object[] { Long.parseLong(row[0]), Long.parseLong(row[1]), row[2], row[3] });
                }
            }
            reader.close();
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
    }

}
