/*
 * Holds one entry of a dialog list: its type, text, speaker fields, voice and image. It also
 * carries an id created for each instance and a second id that is stored as given.
 */
package com.belsatra.luyiduan.bean;

import java.util.UUID;

public class DialogBean {
    private String type;
    private String text;
    private String character;
    private String name;
    private String voice;
    private String img;
    /**
     * Each new instance gets a random UUID string, unless parsed JSON or setOnlyId replaces it.
     */
    private String onlyId = UUID.randomUUID().toString();
    /**
     * This value is stored exactly as set; nothing here checks that it matches another object's
     * id.
     */
    private String chracterOnlyId;
    /** 语音是否在播放（只在本地用） */
    public boolean voiceState;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOnlyId() {
        return onlyId;
    }

    public void setOnlyId(String onlyId) {
        this.onlyId = onlyId;
    }

    public String getChracterOnlyId() {
        return chracterOnlyId;
    }

    public void setChracterOnlyId(String chracterOnlyId) {
        this.chracterOnlyId = chracterOnlyId;
    }
}
