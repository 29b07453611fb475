/*
 * Holds the signed-in user's profile. LActivity reads it from shared preferences under "userinfo",
 * and treats a non-null uuid as meaning the user is logged in. It is Serializable because
 * PieceBean, which travels in Intents, holds one.
 */
package com.belsatra.luyiduan.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * uuid has no default, unlike the other strings. A fresh or uuid-less instance therefore
     * counts as logged out in LActivity.iflogin and getUuid.
     */
    private String uuid;
    /**
     * The other strings default to "" so callers can use them without null checks when the JSON
     * leaves them out.
     */
    private String tel = "";
    private String unionID = "";
    private String openid = "";
    private String nickname = "";
    /**
     * sex defaults to 0 when it is not set.
     */
    private int sex;
    private String birthday = "";
    private String avatar = "";

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
