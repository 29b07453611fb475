/*
 * Serializable id and question pair, so User can hold a list of them.
 */
package com.mob.bbssdk.model;

import java.io.Serializable;

public class UserQuestion implements Serializable {
    public int questionId;
    public String question;
}
