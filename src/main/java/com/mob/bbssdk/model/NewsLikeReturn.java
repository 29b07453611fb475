/*
 * Five int counters, the same click1 to click5 fields NewsArticle has.
 */
package com.mob.bbssdk.model;

public class NewsLikeReturn {
    public int click1;
    public int click2;
    public int click3;
    public int click4;
    public int click5;
}
