/*
 * Holds an SQLite database, socketinfo.db, of four tables that share one shape (auto-increment id,
 * name, integer time, json text), named by the public constants so other code can query them. A
 * version change in either direction drops all four tables and recreates them empty, so stored
 * rows do not survive a schema change.
 */
package com.dallavo.dallavo.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * desc   : socket接收到的消息保存
 */
public class MsgHelper extends SQLiteOpenHelper {

    private static int version = 1;
    private static String dbname = "socketinfo.db";
    /**
     * Table names used both when building the schema and by callers addressing the tables.
     */
    public static String NAME_Symbol = "Symbol";
    public static String NAME_Quote = "Quote";
    public static String NAME_TradeInfo = "TradeInfo";
    public static String NAME_TradeHistory = "TradeHistory";

    public MsgHelper(Context context) {
        super(context, dbname, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        /*新建Symbol、Quote、TradeInfo、TradeHistory四张表*/
        String sql = "create table if not exists %s (_id integer primary key autoincrement, " +
                "name text, " +
                "time integer, " +
                "json text)";
        // The %s in the shared template is filled with each table name, giving four identical
        // tables.
        String sql_symbol = String.format(sql, NAME_Symbol);
        String sql_quote = String.format(sql, NAME_Quote);
        String sql_tradeinfo = String.format(sql, NAME_TradeInfo);
        String sql_tradehistory = String.format(sql, NAME_TradeHistory);

        db.execSQL(sql_symbol);
        db.execSQL(sql_quote);
        db.execSQL(sql_tradeinfo);
        db.execSQL(sql_tradehistory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 检测是否已经有表，如果有则先删除后新建
        String sql_symbol = "drop table if exists " + NAME_Symbol;
        // Each table is dropped separately before onCreate recreates all four.
        db.execSQL(sql_symbol);
        String sql_quote = "drop table if exists " + NAME_Quote;
        db.execSQL(sql_quote);
        String sql_tradeinfo = "drop table if exists " + NAME_TradeInfo;
        db.execSQL(sql_tradeinfo);
        String sql_tradehistory = "drop table if exists " + NAME_TradeHistory;
        db.execSQL(sql_tradehistory);

        //创建表
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper throws on a downgrade by default; overriding it here rebuilds the four
     * tables empty instead of failing to open.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 检测是否已经有表，如果有则先删除后新建
        String sql_symbol = "drop table if exists " + NAME_Symbol;
        db.execSQL(sql_symbol);
        String sql_quote = "drop table if exists " + NAME_Quote;
        db.execSQL(sql_quote);
        String sql_tradeinfo = "drop table if exists " + NAME_TradeInfo;
        db.execSQL(sql_tradeinfo);
        String sql_tradehistory = "drop table if exists " + NAME_TradeHistory;
        db.execSQL(sql_tradehistory);

        //创建表
        onCreate(db);
    }

}
