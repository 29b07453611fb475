/*
 * Plain data holder of public fields with no methods; every value is set from outside.
 */
package com.mob.bbssdk.model;

import java.util.ArrayList;

public class FavoriteThread {
    public long lastPost;
    public long fid;
    public String summary;
    public long favid;
    public String forumName;
    public String subject;
    public long digest;
    public int heats;
    public String avatar;
    public long authorId;
    public String id;
    public long createdOn;
    public String author;
    public long views;
    public long replies;
    public int displayOrder;
    public int phoneViews;
    public long tid;
    public int phoneReplies;
    public int recommendadd;
    /**
     * Null until assigned, so readers must check it before iterating.
     */
    public ArrayList<String> images;
    public String strPOITitle;
    public double lat;
    public double lon;
}
