/*
 * Passes the article list reply to UserMapper.parseArticles and delivers the list to callback.
 * Failures are forwarded to callback.onError unchanged.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.NewsArticle;

import java.util.ArrayList;
import java.util.Map;

/**
 * @exclude
 */
class ArticleListHandler extends BaseUserApi.BaseResponseCallback {
	final NewsApiImpl newsApi;
	final APICallback callback;

	ArticleListHandler(NewsApiImpl newsApi, APICallback baseCallback,
			APICallback callback) {
		super(baseCallback);
		this.newsApi = newsApi;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		// Receives the whole reply, unlike ArticleDetailHandler, which unwraps res before calling
		// UserMapper.
		ArrayList<NewsArticle> lists = UserMapper.parseArticles(res);
		if (callback != null) {
			callback.onSuccess(api, action, lists);
		}
	}

	@Override
	public void onFailure(API api, int action, int resId, Throwable t) {
		if (callback != null) {
			callback.onError(api, action, resId, t);
		}
	}
}
