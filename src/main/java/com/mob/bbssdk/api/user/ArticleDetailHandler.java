/*
 * Unwraps the res map of an article detail reply, builds a NewsArticle through
 * UserMapper.parseArticle and passes it to callback. Errors are relayed to callback.onError.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.NewsArticle;

import java.util.Map;

/**
 * @exclude
 */
class ArticleDetailHandler extends BaseUserApi.BaseResponseCallback {
	final NewsApiImpl newsApi;
	final APICallback callback;

	ArticleDetailHandler(NewsApiImpl newsApi, APICallback baseCallback,
			APICallback callback) {
		super(baseCallback);
		this.newsApi = newsApi;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		Map<String, Object> resMap = (Map<String, Object>) res.get("res");
		// resMap is null when the reply lacks res; it is passed on as is, and
		// UserMapper.parseArticle decides what comes back.
		NewsArticle article = UserMapper.parseArticle(resMap);
		if (callback != null) {
			callback.onSuccess(api, action, article);
		}
	}

	@Override
	public void onFailure(API api, int action, int resId, Throwable t) {
		if (callback != null) {
			callback.onError(api, action, resId, t);
		}
	}
}
