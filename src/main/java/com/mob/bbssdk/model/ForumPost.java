/*
 * Plain data holder of public fields with no methods.
 */
package com.mob.bbssdk.model;

public class ForumPost {
    public long pid;
    public long fid;
    public long tid;
    public String message;
    public long authorId;
    public String author;
    public String avatar;
    public String deviceName;
    public long createdOn;
    public int position;
    public String strPOITitle;
    public String address;
    public double lat;
    public double lon;
    /**
     * Holds another ForumPost, so posts can link into a chain; null when unset.
     */
    public ForumPost prePost;
}
