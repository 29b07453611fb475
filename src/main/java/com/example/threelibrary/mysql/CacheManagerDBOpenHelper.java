/*
 * Opens cachemanager.db at version 1 and creates the single cache table the controller uses, with
 * id as primary key and every column declared VARCHAR.
 */
package com.example.threelibrary.mysql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.threelibrary.util.TrStatic;

public class CacheManagerDBOpenHelper extends SQLiteOpenHelper
{
    public String TABLE_NAME = CacheManagerDBController.TABLE_NAME;
    public static final String DATABASE_NAME = "cachemanager.db";
    public static final int DATABASE_VERSION = 1;

    public CacheManagerDBOpenHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // IF NOT EXISTS makes a repeated create harmless; the time columns are VARCHAR even though
        // the model holds them as Longs.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + String.format
                ("(%s VARCHAR PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR )",
                        CacheManagerModel.ID, CacheManagerModel.DATA, CacheManagerModel.BEIYONG, CacheManagerModel.CREATEAT, CacheManagerModel.UPDATEDAT,
                        CacheManagerModel.ENDAT, CacheManagerModel.TYPE, CacheManagerModel.TYPE2);
        db.execSQL(sql);
    }

    /**
     * Only logs: raising DATABASE_VERSION would run this without changing the existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        //更新数据库就会执行，默认版本为1
        TrStatic.DLog("更新数据库了");
    }
}
