/*
 * Data access for the cachemanager SQLite table: the constructor opens a writable database through
 * the open helper once, and every method reuses that handle. Rows are read into CacheManagerModel
 * objects by looking columns up by name, and written back through the model's ContentValues. add,
 * replace and update differ on an existing id: add fails on it, replace overwrites the whole row,
 * and update changes only the non-id columns of that row.
 */
package com.example.threelibrary.mysql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CacheManagerDBController
{
    public Context context;
    static public final String TABLE_NAME = "cachemanager";
    private final SQLiteDatabase db;

    public CacheManagerDBController(Context context)
    {
        CacheManagerDBOpenHelper dbHelper = new CacheManagerDBOpenHelper(context);
        this.context = context;
        // getWritableDatabase runs the helper's onCreate on first use, creating the table; the
        // handle is kept for this object's life and is not closed here.
        this.db = dbHelper.getWritableDatabase();
    }

    /**
     * 获取所有
     *
     * @return List<CacheManagerModel>
     */

    public List<CacheManagerModel> getAllTasks()
    {
        String sql = String.format("SELECT * FROM %s", TABLE_NAME);
        Cursor c = this.db.rawQuery(sql, null);
        List<CacheManagerModel> arrayList = new ArrayList<>();
        try
        {
            // Starting at the last row and walking back with moveToPrevious returns rows in
            // reverse cursor order; an empty table returns an empty list, and the finally block
            // still closes the cursor.
            if (!c.moveToLast()) return arrayList;

            do
            {
                CacheManagerModel cacheManagerModel = new CacheManagerModel();
                cacheManagerModel.setId(c.getString(c.getColumnIndex(CacheManagerModel.ID)));
                cacheManagerModel.setBeiyong(c.getString(c.getColumnIndex(CacheManagerModel.BEIYONG)));
                cacheManagerModel.setData(c.getString(c.getColumnIndex(CacheManagerModel.DATA)));
                // The time columns are declared VARCHAR, so getLong converts the stored text back
                // to a number.
                cacheManagerModel.setCreateat(c.getLong(c.getColumnIndex(CacheManagerModel.CREATEAT)));
                cacheManagerModel.setUpdatedat(c.getLong(c.getColumnIndex(CacheManagerModel.UPDATEDAT)));
                cacheManagerModel.setEndat(c.getLong(c.getColumnIndex(CacheManagerModel.ENDAT)));
                cacheManagerModel.setType(c.getString(c.getColumnIndex(CacheManagerModel.TYPE)));
                cacheManagerModel.setType2(c.getString(c.getColumnIndex(CacheManagerModel.TYPE2)));
                arrayList.add(cacheManagerModel);
            }
            while (c.moveToPrevious());
        }
        finally
        {
            if (c != null) c.close();
        }

        return arrayList;
    }

    public List<CacheManagerModel> getOneTasks(String str_id)
    {
        String sql = String.format("SELECT * FROM %s WHERE id = ?", TABLE_NAME);
        // The id is bound as a parameter rather than spliced into the SQL. Because id is the
        // primary key the list holds at most one model, and an unknown id gives an empty list.
        Cursor c = this.db.rawQuery(sql, new String[]{str_id});
        List<CacheManagerModel> arrayList = new ArrayList<>();
        try
        {
            if (!c.moveToLast()) return arrayList;

            do
            {
                CacheManagerModel cacheManagerModel = new CacheManagerModel();
                cacheManagerModel.setId(c.getString(c.getColumnIndex(CacheManagerModel.ID)));
                cacheManagerModel.setBeiyong(c.getString(c.getColumnIndex(CacheManagerModel.BEIYONG)));
                cacheManagerModel.setData(c.getString(c.getColumnIndex(CacheManagerModel.DATA)));
                cacheManagerModel.setCreateat(c.getLong(c.getColumnIndex(CacheManagerModel.CREATEAT)));
                cacheManagerModel.setUpdatedat(c.getLong(c.getColumnIndex(CacheManagerModel.UPDATEDAT)));
                cacheManagerModel.setEndat(c.getLong(c.getColumnIndex(CacheManagerModel.ENDAT)));
                cacheManagerModel.setType(c.getString(c.getColumnIndex(CacheManagerModel.TYPE)));
                cacheManagerModel.setType2(c.getString(c.getColumnIndex(CacheManagerModel.TYPE2)));
                arrayList.add(cacheManagerModel);
            }
            while (c.moveToPrevious());
        }
        finally
        {
            if (c != null) c.close();
        }

        return arrayList;
    }

    /**
     * 添加一条缓存
     *
     * @param model CacheManagerModel
     * @return 插入成功返回model，失败返回null
     */
    public CacheManagerModel add(CacheManagerModel model)
    {
        // insert returns -1 on failure, for instance when the id already exists as primary key;
        // the caller then gets null instead of the model.
        boolean result = this.db.insert(CacheManagerDBController.TABLE_NAME, null, model.toContentValues()) != -1;
        return !result ? null : model;
    }

    /**
     * 删除一条数据
     *
     * @param idx String
     */
    public void delete(String idx)
    {
        String where = CacheManagerModel.ID + "=?";
        String[] whereValue = {idx};
        // Removes the row whose id matches; an unknown id deletes nothing and nothing is reported.
        db.delete(TABLE_NAME, where, whereValue);
    }

    /**
     * 更新一条数据
     *
     * @param model CacheManagerModel
     */
    public void update(CacheManagerModel model)
    {
        String where = CacheManagerModel.ID + "=?";
        String[] whereValue = {model.getId()};
        // The values leave the key column untouched; if no row has this id nothing changes, and
        // the count returned by update is ignored.
        db.update(TABLE_NAME, model.toContentValuesWithoutID(), where, whereValue);
    }

    public void replace(CacheManagerModel cacheManagerModel)
    {
        // Insert-or-replace keyed on id: an existing row with the same id is removed and the full
        // model written in its place, while a new id is simply inserted.
        db.replace(TABLE_NAME, null, cacheManagerModel.toContentValues());
    }

}
