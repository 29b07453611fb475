/*
 * Holds a character's type, image and name, together with an identifier created for each instance.
 */
package com.belsatra.luyiduan.bean;

import java.util.UUID;

public class CharacterBean {
    private String type;
    private String img;
    private String name;
    /**
     * Each new instance gets a random UUID string. A value present in parsed JSON, or a call to
     * setOnlyId, replaces it.
     */
    private String onlyId = UUID.randomUUID().toString();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOnlyId() {
        return onlyId;
    }

    public void setOnlyId(String onlyId) {
        this.onlyId = onlyId;
    }
}
