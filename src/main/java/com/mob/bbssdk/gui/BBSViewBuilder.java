package com.mob.bbssdk.gui;

import com.mob.bbssdk.gui.pages.news.PageNewsArticleDetail;

/** Makes the library's pages; a theme registers its own builder with init. */
public class BBSViewBuilder {
    private static BBSViewBuilder instance;

    public static void init(BBSViewBuilder builder) {
        instance = builder;
    }

    public static BBSViewBuilder getInstance() {
        if (instance == null) {
            instance = new BBSViewBuilder();
        }
        return instance;
    }

    public PageNewsArticleDetail buildPageNewsArticleDetail() {
        return new PageNewsArticleDetail();
    }
}
