/*
 * Stores string key-value pairs in a table key_value inside an SQLite database whose file name the
 * caller chooses, so each name gives a separate store. put inserts or overwrites a key, get and
 * contains look one key up, getAll returns every pair, and remove deletes one. Each of these
 * methods is synchronized on the helper, opens the writable database and closes it before
 * returning, so calls on one instance run one at a time. A version change drops the table and
 * recreates it empty.
 */
package com.dallavo.dallavo.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;

/**
 * desc   : 存放键值对的数据库
 */
public class ValueHelper extends SQLiteOpenHelper {

    private static int version = 1;
    private static String table_name = "key_value";

    /**
     * name is the database file name, so different names give separate stores.
     */
    public ValueHelper(Context context, String name) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + table_name + "(key TEXT PRIMARY KEY NOT NULL, value TEXT)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored pair.
        String sql = "DROP TABLE IF EXISTS " + table_name;
        db.execSQL(sql);
        onCreate(db);
    }


    public synchronized void put(String key, String value) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Checks for the key first because it is the primary key: present means update the value,
        // absent means insert a new row.
        String sql = "select * from " + table_name + " where key=? limit 1";
        Cursor cursor = db.rawQuery(sql, new String[]{key});
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            db.insert(table_name, null, values);
        } else {
            ContentValues values = new ContentValues();
            values.put("value", value);
            db.update(table_name, values, "key=?", new String[]{key});
        }
        cursor.close();
        db.close();
    }


    /**
     * Returns null both when the key is absent and when its stored value is null; contains tells
     * the two apart.
     */
    public synchronized String get(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select value from " + table_name + " where key=?";
        Cursor cursor = db.rawQuery(sql, new String[]{key});
        String result = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        db.close();
        return result;
    }

    // get all
    public synchronized LinkedHashMap<String, String> getAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select * from " + table_name;
        Cursor cursor = db.rawQuery(sql, null);
        // A LinkedHashMap keeps pairs in the order the cursor returned them; an empty table yields
        // an empty map, not null.
        LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String key = cursor.getString(cursor.getColumnIndex("key"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                result.put(key, value);
            }
        }
        cursor.close();
        db.close();
        return result;
    }


    public synchronized boolean contains(String key) {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select * from " + table_name + " where key=? limit 1";
        Cursor cursor = db.rawQuery(sql, new String[]{key});
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        db.close();
        return result;
    }


    // 删除一个key
    public synchronized void remove(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting a key that is not stored changes nothing and raises no error.
        db.delete(table_name, "key=?", new String[]{key});
        db.close();
    }

}
