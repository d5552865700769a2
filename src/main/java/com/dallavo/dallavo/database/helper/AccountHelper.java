/*
 * Stores accounts in SQLite, keyed by account name, with an optional phone, an optional email and
 * an isreal flag, through one shared instance returned by inst. putAccount upserts by first
 * looking the account up and then inserting or updating it; getByPhone and getByEmail return the
 * matching accounts with their flags, and contains checks whether a phone or email is known. Every
 * public method is synchronized on that instance, opens the writable database and closes it before
 * returning. A change of schema version drops the table and recreates it, discarding all stored
 * rows.
 */
package com.dallavo.dallavo.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * desc   : 账号数据库( account  phone email   isreal )
 */
public class AccountHelper extends SQLiteOpenHelper {

    // 存放账号信息的数据库文件名
    private static String _FILENAME = "account_info.db";
    /**
     * Column names; the SQL in the lookup methods also writes "account", "phone" and "email"
     * literally, so renaming these alone would break those queries.
     */
    private static String _TABLENAME = "account_info";
    private static String _ACCOUNT = "account";
    private static String _PHONE = "phone";
    private static String _EMAIL = "email";
    private static String _ISREAL = "isreal";
    /**
     * Raising this makes onUpgrade run on next open, which wipes every stored account.
     */
    private static int version = 2;
    private static AccountHelper helper;

    /**
     * Lazily creates the single instance; later calls reuse it and ignore their context argument.
     */
    public static synchronized AccountHelper inst(Context context){
        if(helper == null){
            helper = new AccountHelper(context);
        }
        return helper;
    }

    private AccountHelper(Context context) {
        super(context, _FILENAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
         /*新建一个名字为account_info的表*/
        StringBuilder sb = new StringBuilder();
        // account is the primary key, so one row per account; isreal is an integer column holding
        // the flag as 1 or 0.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(_TABLENAME)
                .append(" (").append(_ACCOUNT).append(" TEXT PRIMARY KEY NOT NULL, ")
                .append(_PHONE).append(" TEXT, ").append(_EMAIL).append(" TEXT, ")
                .append(_ISREAL).append(" INTEGER ").append(")");
        // 执行创建表的操作
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade keeps no data: the table is dropped and rebuilt empty.
        String sql = "DROP TABLE IF EXISTS " + _TABLENAME;
        db.execSQL(sql);
        //创建表
        onCreate(db);
    }

    /**
     * 插入单项数据, account设置为主键
     */
    public synchronized void putAccount(String account, String phone, String email, boolean isReal) {
        SQLiteDatabase db = this.getWritableDatabase();
        // 查询该账号是否已存在
        String sql = "select * from " + _TABLENAME + " where account=? limit 1";
        // Whether a row already exists decides between insert and update below, since a second
        // insert of the same account would violate the primary key.
        Cursor cursor = db.rawQuery(sql, new String[]{account});
        if (cursor.getCount() == 0) {

            ContentValues values = new ContentValues();
            values.put(_ACCOUNT, account);
            // Null or empty phone and email are left out, so on insert the column stays null and
            // on update the stored value is kept.
            if(!TextUtils.isEmpty(phone)){
                values.put(_PHONE, phone);
            }
            if(!TextUtils.isEmpty(email)){
                values.put(_EMAIL, email);
            }
            // The boolean is stored as 1 or 0, which the lookups read back by comparing with 1.
            values.put(_ISREAL, isReal);
            // 执行的是插入的操作
            db.insert(_TABLENAME, null, values);
        } else {
            ContentValues values = new ContentValues();
            if(!TextUtils.isEmpty(phone)){
                values.put(_PHONE, phone);
            }
            if(!TextUtils.isEmpty(email)){
                values.put(_EMAIL, email);
            }
            values.put(_ISREAL, isReal);
            // 执行的更新操作
            db.update(_TABLENAME, values, "account=?", new String[]{account});
        }
        cursor.close();
        db.close();
    }

    /**
     * One match from a phone or email lookup: the account name and its isreal flag.
     */
    public static class AccResult{
        public String account;
        public boolean isReal;
    }
    /**
     * Returns null when no row matches, and also when more than two rows match, since only counts
     * of 1 and 2 fill an array.
     */
    public synchronized AccResult[] getByPhone(String phone){
        SQLiteDatabase db = this.getWritableDatabase();
        // 按手机号查询账号
        String sql = "select account, isreal from " + _TABLENAME + " where phone=?";
        Cursor cursor = db.rawQuery(sql, new String[]{phone});
        AccResult[] result = null;

        int count = cursor.getCount();

        if(count>0){
            if(count == 1){
                result = new AccResult[]{new AccResult()};
                cursor.moveToFirst();
                result[0].account = cursor.getString(cursor.getColumnIndex(_ACCOUNT));
                result[0].isReal = cursor.getInt(cursor.getColumnIndex(_ISREAL))==1;
            }if(count == 2){
                result = new AccResult[]{new AccResult(), new AccResult()};
                cursor.moveToFirst();
                result[0].account = cursor.getString(cursor.getColumnIndex(_ACCOUNT));
                result[0].isReal = cursor.getInt(cursor.getColumnIndex(_ISREAL))==1;

                // Moves to the second row so result[1] gets the second match; row order follows
                // the query result.
                cursor.moveToNext();
                result[1].account = cursor.getString(cursor.getColumnIndex(_ACCOUNT));
                result[1].isReal = cursor.getInt(cursor.getColumnIndex(_ISREAL))==1;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Same as getByPhone but matching the email column: null for zero or more than two matches.
     */
    public synchronized AccResult[] getByEmail(String email){
        SQLiteDatabase db = this.getWritableDatabase();
        // 按邮箱查询账号
        String sql = "select account, isreal from " + _TABLENAME + " where email=?";
        Cursor cursor = db.rawQuery(sql, new String[]{email});
        AccResult[] result = null;

        int count = cursor.getCount();

        if(count>0){
            if(count == 1){
                result = new AccResult[]{new AccResult()};
                cursor.moveToFirst();
                result[0].account = cursor.getString(cursor.getColumnIndex(_ACCOUNT));
                result[0].isReal = cursor.getInt(cursor.getColumnIndex(_ISREAL))==1;
            }
            if(count == 2){
                result = new AccResult[]{new AccResult(), new AccResult()};
                cursor.moveToFirst();
                result[0].account = cursor.getString(cursor.getColumnIndex(_ACCOUNT));
                result[0].isReal = cursor.getInt(cursor.getColumnIndex(_ISREAL))==1;

                cursor.moveToNext();
                result[1].account = cursor.getString(cursor.getColumnIndex(_ACCOUNT));
                result[1].isReal = cursor.getInt(cursor.getColumnIndex(_ISREAL))==1;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    // 判断是否包含
    public synchronized boolean contains(String name) {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        // The same value is tested against both phone and email; the account column itself is not
        // searched.
        String sql = "select * from " + _TABLENAME + " where phone=? or email=? limit 1";
        Cursor cursor = db.rawQuery(sql, new String[]{name, name});
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        db.close();
        return result;
    }


    /**
     * 删除单项数据
     */
    public synchronized void remove(String account) {
        SQLiteDatabase db = this.getWritableDatabase();
        // 执行删除操作,account为表的主键
        db.delete(_TABLENAME, "account=?", new String[]{account});
        db.close();
    }

}
