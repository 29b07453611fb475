/*
 * Plain data holder of many public fields with no methods; the lists and strings stay null until
 * assigned.
 */
package com.mob.bbssdk.model;

import java.util.ArrayList;

public class ForumThread {
    public long tid;
    public long fid;
    public String subject;
    public int heatLevel;
    public String forumName;
    public int displayOrder;
    public long digest;
    public int highlight;
    public String deviceName;
    public long lastPost;
    public String summary;
    public ArrayList<String> images;
    public String message;
    /**
     * Null until assigned, like images; each entry is a ForumThreadAttachment.
     */
    public ArrayList<ForumThreadAttachment> attachmentList;
    public String author;
    public long authorId;
    public String avatar;
    public long createdOn;
    public long replies;
    public long views;
    public int favtimes;
    public int recommendadd;
    public int recommendsub;
    public int recommends;
    public String threadurl;
    public boolean follow;
    public long favid;
    public String forumPic;
    public String strPOITitle;
    public String address;
    /**
     * These are primitive doubles, so an unset position reads as 0.0 rather than missing.
     */
    public double lat;
    public double lon;
    public int replyShow;
}
