/*
 * Plain data holder; NewsArticle keeps a list of these in related.
 */
package com.mob.bbssdk.model;

public class NewsRelatedArticle {
    public long aid;
    public String summary;
    public String title;
    public String pic;
    public int displayorder;
}
