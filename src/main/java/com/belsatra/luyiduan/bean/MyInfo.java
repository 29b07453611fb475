/*
 * Holds a nickname and avatar that are read-only and filled only by parsing, because the class has
 * no setters.
 */
package com.belsatra.luyiduan.bean;

public class MyInfo {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
