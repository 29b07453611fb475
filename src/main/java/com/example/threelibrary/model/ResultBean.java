/*
 * Holds a parsed API envelope. ResultUtil fills it with Gson, with T set to the element class.
 */
package com.example.threelibrary.model;

import java.util.List;

/**
 * 接口统一返回 {"typeCode":int,"msg":String,"data":{..},"dataList":[..]}
 */
public class ResultBean<T> {
    private int typeCode;
    private String msg;
    /**
     * data and dataList share T, so one parse gives the single object and the list items the same
     * type.
     */
    private T data;
    /**
     * Gson can leave this list null, and ResultUtil replaces it with an empty list.
     */
    private List<T> dataList;

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }
}
