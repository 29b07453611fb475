package com.example.threelibrary.model;

/**
 * Holds typeCode and msg read from JSON: the same two fields as ResultBean, without a payload.
 */
public class CommonResult {
    private int typeCode;
    private String msg;

    public int getTypeCode() {
        return typeCode;
    }

    public String getMsg() {
        return msg;
    }
}
