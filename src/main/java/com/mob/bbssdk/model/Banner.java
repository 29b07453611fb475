/*
 * Plain data holder of seven String fields, all null until set.
 */
package com.mob.bbssdk.model;

public class Banner {
    public String picture;
    public String title;
    public String btype;
    public String link;
    public String tid;
    public String fid;
    public String aid;
}
