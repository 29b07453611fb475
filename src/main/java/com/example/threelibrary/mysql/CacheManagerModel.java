/*
 * Holds one cache row and converts it to ContentValues for the controller. The string constants
 * double as SQL column names in the helper's CREATE TABLE and in the controller's cursor reads, so
 * renaming one changes the schema and the lookups together. The time fields are boxed Longs and
 * may be null.
 */
package com.example.threelibrary.mysql;

import android.content.ContentValues;

/*
 * 缓存管理数据数据表  \
 * id     ("id")
 * data     ("data")
 * beiyong     ("beiyong")
 * createat     ("createat")
 * updatedat     ("updatedat")
 * endat     ("endat")
 * type     ("type")
 *type2     ("type2")
 */
public class CacheManagerModel {
    /**
     * Primary key column, also used in the WHERE clauses of the controller's delete, update and
     * getOneTasks.
     */
    public static final String ID            ="id";
    public static final String DATA            ="data";
    public static final String BEIYONG            ="beiyong";
    public static final String CREATEAT            ="createat";
    public static final String UPDATEDAT            ="updatedat";
    public static final String ENDAT            ="endat";
    public static final String TYPE            ="type";
    public static final String TYPE2           ="type2";

    private String id;


    private String data;

    private String beiyong;

    /**
     * Boxed, so an unset time stays null and ContentValues then writes SQL NULL for it.
     */
    private Long createat;

    private Long updatedat;

    private Long endat;

    private String type;
    private String type2;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getBeiyong() {
        return beiyong;
    }

    public void setBeiyong(String beiyong) {
        this.beiyong = beiyong;
    }

    public Long getCreateat() {
        return createat;
    }

    public void setCreateat(Long createat) {
        this.createat = createat;
    }

    public Long getUpdatedat() {
        return updatedat;
    }

    public void setUpdatedat(Long updatedat) {
        this.updatedat = updatedat;
    }

    public Long getEndat() {
        return endat;
    }

    public void setEndat(Long endat) {
        this.endat = endat;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }
    /**
     * Includes the id, so this is what add and replace write; an unset id puts a null key.
     */
    public ContentValues toContentValues()
    {
        ContentValues cv = new ContentValues();
        cv.put(ID, this.id);
        cv.put(DATA, this.data);
        cv.put(CREATEAT, this.createat);
        cv.put(BEIYONG, this.beiyong);
        cv.put(UPDATEDAT, this.updatedat);
        cv.put(ENDAT, this.endat);
        cv.put(TYPE, this.type);
        cv.put(TYPE2, this.type2);
        return cv;
    }
    /**
     * Leaves id out so that update, which matches rows on id, never rewrites the key column.
     */
    public ContentValues toContentValuesWithoutID()
    {
        ContentValues cv = new ContentValues();
        cv.put(DATA, this.data);
        cv.put(CREATEAT, this.createat);
        cv.put(BEIYONG, this.beiyong);
        cv.put(UPDATEDAT, this.updatedat);
        cv.put(ENDAT, this.endat);
        cv.put(TYPE, this.type);
        cv.put(TYPE2, this.type2);
        return cv;
    }

}
