/*
 * Holds openid, unionid, location, gender, nickname and icon as read-only fields. Only reflective
 * parsing fills them, and any field missing from the input stays null.
 */
package com.belsatra.luyiduan.bean;

public class WeInfo {
    private String openid;
    private String unionid;
    private String province;
    private String country;
    private String city;
    private String gender;
    private String nickname;
    private String icon;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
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
