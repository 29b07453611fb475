/*
 * Converts a comment list reply into NewsArticleComment objects via UserMapper.parseComments for
 * callback. Failure codes and throwables are relayed to callback.onError.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.NewsArticleComment;

import java.util.ArrayList;
import java.util.Map;

/**
 * @exclude
 */
class CommentListHandler extends BaseUserApi.BaseResponseCallback {
	final NewsApiImpl newsApi;
	final APICallback callback;

	CommentListHandler(NewsApiImpl newsApi, APICallback baseCallback,
					   APICallback callback) {
		super(baseCallback);
		this.newsApi = newsApi;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		// Whatever parseComments returns reaches callback without any further check or filtering.
		ArrayList<NewsArticleComment> comments = UserMapper.parseComments(res);
		if (callback != null) {
			callback.onSuccess(api, action, comments);
		}
	}

	@Override
	public void onFailure(API api, int action, int resId, Throwable t) {
		if (callback != null) {
			callback.onError(api, action, resId, t);
		}
	}
}
