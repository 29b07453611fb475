/*
 * Plain data holder of public fields; the ids here are ints and dateline is a long.
 */
package com.mob.bbssdk.model;

public class Notification {
    public int fid;
    public String title;
    public String noid;
    public int authorid;
    public long dateline;
    public int tid;
    public int isnew;
    public String type;
    public String avatar;
    public String author;
    public String note;
}
