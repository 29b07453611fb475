/*
 * Immutable carrier for one message string, set once in the constructor.
 */
package com.example.threelibrary.util;

public class EventUtil {
    private String msg;
    public EventUtil(String msg) {
        this.msg = msg;
    }
    public String getMsg()
    {
        return msg;
    }
}
