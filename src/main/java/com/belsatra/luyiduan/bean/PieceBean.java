/*
 * Describes one work that is passed between screens. It is Serializable so it can travel as an
 * Intent extra, which is how SecondLayerFragment sends it under "piece".
 */
package com.belsatra.luyiduan.bean;

import java.io.Serializable;

public class PieceBean implements Serializable {
    private int id;
    private String title;
    private String image;
    private String content;
    private int status;
    private String uuid;
    /**
     * The tags are kept as the single string they were received as.
     */
    private String tags_list;
    /**
     * UserInfo also implements Serializable; without that, putting a PieceBean into an Intent
     * would fail during serialization.
     */
    private UserInfo userInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTags_list() {
        return tags_list;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
