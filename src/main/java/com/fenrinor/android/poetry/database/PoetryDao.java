/*
 * Reads and updates rows of the nodes table and turns each row into a PoetryEntry. Every method
 * builds its own DatabaseInitializer, gets a database from it and runs one query. It copies each
 * cursor row into a list using the same five-column mapping, then closes the cursor and the
 * database before returning. The list methods return raw Lists that callers cast back to
 * PoetryEntry, and no match gives an empty list rather than null.
 */
package com.fenrinor.android.poetry.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrinor.android.poetry.model.PoetryEntry;

import java.util.ArrayList;
import java.util.List;

public class PoetryDao {

    /**
     * Context handed to each new DatabaseInitializer; held for the life of this object.
     */
    Context context;

    public PoetryDao(Context context) {
        this.context = context;
    }
    /**
     * Returns every row whose favorite column is 1, in the order the database yields them; a
     * stored favorite reads as true only when it is exactly 1.
     */
    public List getFavorites(){
        List nodes = new ArrayList();

        DatabaseInitializer helper = new DatabaseInitializer(context);
        SQLiteDatabase db = helper.getDatabase();

        Cursor cursor = db.rawQuery("select * from nodes p where favorite = 1", null);
        while (cursor.moveToNext()) {
            // Columns are looked up by name on every row; _id and parent_id are read as int and
            // widened to long by the constructor.
            PoetryEntry entry = new PoetryEntry(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getInt(cursor.getColumnIndex("parent_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("resource")),
                    cursor.getInt(cursor.getColumnIndex("favorite")) == 1);
            nodes.add(entry);
        }
        cursor.close();
        db.close();

        return nodes;
    }


    /**
     * Returns all direct children of parentId, with no filter on resource, so categories and
     * readable items both come back; compare getPoemsByParent.
     */
    public List getChildNodes(long parentId) {
        List nodes = new ArrayList();

        DatabaseInitializer helper = new DatabaseInitializer(context);
        SQLiteDatabase db = helper.getDatabase();

        Cursor cursor = db.rawQuery("select * from nodes p where parent_id = "+parentId, null);
        while (cursor.moveToNext()) {
            PoetryEntry entry = new PoetryEntry(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getInt(cursor.getColumnIndex("parent_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("resource")),
                    cursor.getInt(cursor.getColumnIndex("favorite")) == 1);
            nodes.add(entry);
        }
        cursor.close();
        db.close();

        return nodes;
    }

    /**
     * Matches name as a substring: for "sea" the bound argument is "%sea%", and a null name binds
     * "%null%". Rows with an empty resource are left out, so only items with content are returned.
     */
    public List searchByName(String name) {
        List nodes = new ArrayList();

        DatabaseInitializer helper = new DatabaseInitializer(context);
        SQLiteDatabase db = helper.getDatabase();

        Cursor cursor = db.rawQuery("select * from nodes where name like ? and resource != ''", new String[]{"%"+name+"%"});
        while (cursor.moveToNext()) {
            PoetryEntry node = new PoetryEntry(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getInt(cursor.getColumnIndex("parent_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("resource")),
                    cursor.getInt(cursor.getColumnIndex("favorite")) == 1);
            nodes.add(node);
        }
        cursor.close();
        db.close();

        return nodes;
    }

    /**
     * Same as getChildNodes but keeps only rows with a non-empty resource, and binds the id as a
     * string argument.
     */
    public List getPoemsByParent(long parent) {
        List nodes = new ArrayList();

        DatabaseInitializer helper = new DatabaseInitializer(context);
        SQLiteDatabase db = helper.getDatabase();

        Cursor cursor = db.rawQuery("select * from nodes p where parent_id = ? and resource != ''", new String[]{parent+""});
        while (cursor.moveToNext()) {
            PoetryEntry node = new PoetryEntry(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getInt(cursor.getColumnIndex("parent_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("resource")),
                    cursor.getInt(cursor.getColumnIndex("favorite")) == 1);
            nodes.add(node);
        }
        cursor.close();
        db.close();

        return nodes;
    }

    /**
     * Flips the stored favorite of the row with this id and returns the value written: a stored 0
     * becomes 1 and returns true, a stored 1 becomes 0 and returns false.
     */
    public boolean toggleFavorite(long poemId) {
        DatabaseInitializer helper = new DatabaseInitializer(context);
        SQLiteDatabase db = helper.getDatabase();
        // a missing row is reported as favorited
        boolean newFavorite = true;
        Cursor cursor = db.rawQuery("select * from nodes where _id = ?", new String[]{String.valueOf(poemId)});
        if (cursor.moveToNext()) {
            boolean oldFavorite = cursor.getInt(cursor.getColumnIndex("favorite")) == 1;
            ContentValues values = new ContentValues();
            newFavorite = !oldFavorite;
            values.put("favorite", newFavorite ? 1 : 0);
            // The select comes first because the new value depends on the stored one; the update
            // alone cannot tell which way to flip.
            db.update("nodes", values, " _id = "+ poemId, null);
        }
        cursor.close();
        db.close();
        return newFavorite;
    }
}
