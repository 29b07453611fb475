/*
 * Plain data holder: three public fields, no methods or checks.
 */
package com.mob.bbssdk.model;

public class BBSSettings {
    public long floodctrl;
    public int portal;
    public String bbssdkversion;
}
