/*
 * Plain data holder that Java serialization can write: it is Serializable, and its ArrayList of
 * UserQuestion is serializable too.
 */
package com.mob.bbssdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {
    public int uid;
    public String email;
    public String userName;
    public String nickName;
    public int gender;
    public int groupId;
    public String groupName;
    /**
     * An Integer rather than an int, so it can hold null when no value was set.
     */
    public Integer emailStatus;
    public String avatar;
    public long regDate;
    public int readAccess;
    public int allowPost;
    public int allowReply;
    public String resideprovince;
    public String residecity;
    public String residedist;
    public String residecommunity;
    public String residesuite;
    public String sightml;
    public int birthyear;
    public int birthmonth;
    public int birthday;
    public boolean follow;
    public int allowAnonymous;
    public int errorCode;
    public ArrayList<UserQuestion> questionList;
}
