package com.mob.bbssdk.api;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.BBSSettings;
import com.mob.bbssdk.model.Banner;
import com.mob.bbssdk.model.NewsArticle;
import com.mob.bbssdk.model.NewsArticleComment;
import com.mob.bbssdk.model.NewsCategory;
import com.mob.bbssdk.model.NewsLikeReturn;

import java.util.ArrayList;

public interface NewsAPI extends API {
    //------------- action list in this api ----------------
    int ACTION_GET_SETTINGS = 1;
    int ACTION_GET_NEWS_BANNER = 2;
    int ACTION_GET_NEWS_CATEGORIES = 3;
    int ACTION_GET_NEWS_LIST_BY_CATEGORY_ID = 4;
    int ACTION_GET_COMMENT_LIST_BY_ARTICLE_ID = 5;
    int ACTION_LIKE_NEWS_ARTICLE = 6;
    int ACTION_GET_NEWS_ARTICLE_DETAIL = 7;
    int ACTION_ADD_NEWS_ARTICLE_COMMENT = 8;

    /**
     * get BBS configuration infomation
     *
     * @param force
     * @param callback
     */
    void getSettings(boolean force, APICallback<BBSSettings> callback);

    /**
     * get list of news banner
     *
     * @param force
     * @param callback
     */
    void getNewsBanners(boolean force, APICallback<ArrayList<Banner>> callback);

    /**
     * get list of categories
     *
     * @param force
     * @param callback
     */
    void getNewsCategories(boolean force, APICallback<ArrayList<NewsCategory>> callback);

    /**
     * get list of NewsArticle by CategoryId
     *
     * @param colId     Category id
     * @param page
     * @param pageSize  the number of the page size
     * @param force     if true forced return from network,otherwise from cache
     * @param callback
     */
    void getNewsArticleListByCategoryId(long colId, int page, int pageSize, boolean force, APICallback<ArrayList<NewsArticle>> callback);

    /**
     * get list of comments by article id
     *
     * @param articleId Article id
     * @param page      page
     * @param pageSize  the number of the page size
     * @param force     if true forced return from network,otherwise from cache
     * @param callback
     */
    void getCommentListByArticleId(long articleId, int page, int pageSize, boolean force, APICallback<ArrayList<NewsArticleComment>> callback);

    /**
     * set whether the news article is liked
     *
     * @param articleId Article id
     * @param likeType  like type
     * @param force     if true forced return from network,otherwise from cache
     * @param callback
     */
    void likeNewsArticle(long articleId, int likeType, boolean force, APICallback<NewsLikeReturn> callback);

    /**
     * get news article detail information by article id
     *
     * @param articleId Article id
     * @param force     if true forced return from network,otherwise from cache
     * @param callback
     */
    void getNewsArticleDetail(long articleId, boolean force, APICallback<NewsArticle> callback);

    /**
     *  add comment of news article
     *
     * @param articleId   Article id
     * @param replyId     comment id
     * @param content
     * @param deviceName  device information
     * @param image       image
     * @param location    location
     * @param latitude    latitude
     * @param longitude   longitude
     * @param force       if true forced return from network,otherwise from cache
     * @param callback
     */
    void addNewsArticleComment(long articleId, long replyId, String content, String deviceName, String image, String location, Double latitude, Double longitude, boolean force, APICallback<NewsArticleComment> callback);
}
