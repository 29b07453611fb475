/*
 * Builds the newly added comment from the reply's res map with UserMapper.parseComment and
 * delivers it to callback. Failures are forwarded to callback.onError with the same code.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.NewsArticleComment;

import java.util.Map;

/**
 * @exclude
 */
class AddCommentHandler extends BaseUserApi.BaseResponseCallback {
	final NewsApiImpl newsApi;
	final APICallback callback;

	AddCommentHandler(NewsApiImpl newsApi, APICallback baseCallback,
					  APICallback callback) {
		super(baseCallback);
		this.newsApi = newsApi;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		Map<String, Object> resMap = (Map<String, Object>) res.get("res");
		// Uses the single-comment parser on the unwrapped map, whereas CommentListHandler gives
		// the whole reply to parseComments.
		NewsArticleComment comment = UserMapper.parseComment(resMap);
		if (callback != null) {
			callback.onSuccess(api, action, comment);
		}
	}

	@Override
	public void onFailure(API api, int action, int resId, Throwable t) {
		if (callback != null) {
			callback.onError(api, action, resId, t);
		}
	}
}
