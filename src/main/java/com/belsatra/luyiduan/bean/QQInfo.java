package com.belsatra.luyiduan.bean;

/**
 * Holds userID, gender, nickname and icon as read-only fields. Only reflective parsing fills them,
 * because the class has no setters or constructor.
 */
public class QQInfo {
    private String userID;
    private String gender;
    private String nickname;
    private String icon;

    public String getUserID() {
        return userID;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }
}
