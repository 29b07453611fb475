/*
 * Plain data holder of String and long fields with no logic: strings start null and numbers start
 * at zero.
 */
package com.mob.bbssdk.model;

public class FavoriteReturn {
    public String idtype;
    public String icon;
    public String description;
    public String title;
    public String type;
    public String url;
    public long spaceuid;
    public long dateline;
    public long id;
    public long favid;
    public long theid;
}
