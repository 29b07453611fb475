/*
 * Plain data holder; isFollow is a primitive here and defaults to false.
 */
package com.mob.bbssdk.model;

public class Following {
    public int uid;
    public int mutual;
    public int gender;
    public String avatar;
    public String userName;
    public boolean isFollow;
}
