package com.mob.bbssdk.gui.pages.news;

import android.content.Context;
import android.view.View;

import com.mob.bbssdk.gui.pages.BasePage;
import com.mob.bbssdk.gui.views.NewsArticleDetailView;
import com.mob.bbssdk.model.NewsArticle;

/** The page of one news article: give it the article (at least its aid) before showing it. */
public class PageNewsArticleDetail extends BasePage {
    protected NewsArticleDetailView newsArticleDetailView;
    private NewsArticle newsArticle;

    public void setNewsArticle(NewsArticle newsArticle) {
        this.newsArticle = newsArticle;
    }

    @Override
    protected View onCreateContentView(Context context) {
        newsArticleDetailView = new NewsArticleDetailView(context);
        return newsArticleDetailView;
    }

    @Override
    protected void onViewCreated(View contentView) {
        newsArticleDetailView.setNewsArticle(newsArticle);
    }
}
