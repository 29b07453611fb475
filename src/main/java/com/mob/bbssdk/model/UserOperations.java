/*
 * Plain data holder of int counts and a String, with a nested User in userInfo.
 */
package com.mob.bbssdk.model;

public class UserOperations {
    public int followers;
    public int firends;
    public int threads;
    public int favorites;
    public int notices;
    public String signurl;
    public User userInfo;
}
