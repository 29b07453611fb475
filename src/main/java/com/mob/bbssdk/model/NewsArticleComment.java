/*
 * Plain data holder of public fields with no methods.
 */
package com.mob.bbssdk.model;

public class NewsArticleComment {
    public long cid;
    public long id;
    public String idtype;
    public String username;
    public long uid;
    public long dateline;
    public String message;
    public String postip;
    public int status;
    public String fromType;
    public String avatar;
    public String strPOITitle;
    /**
     * These are primitive doubles, so an unset position reads as 0.0.
     */
    public double lat;
    public double lon;
}
