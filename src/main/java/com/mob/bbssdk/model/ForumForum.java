/*
 * Plain data holder of public fields with no logic: numbers default to zero and strings to null.
 */
package com.mob.bbssdk.model;

public class ForumForum {
    public long fid;
    public String type;
    public String name;
    public int displayOrder;
    public String description;
    public String forumPic;
    public String forumBigPic;
    public int allowAnonymous;
    public int fup;
    public String groupName;
    public int todayposts;
}
