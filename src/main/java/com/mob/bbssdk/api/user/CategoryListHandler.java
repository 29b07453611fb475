/*
 * Hands the whole reply map to UserMapper.parseCategories and passes the resulting list to
 * callback. Errors reach callback.onError with their code and throwable intact.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.NewsCategory;

import java.util.ArrayList;
import java.util.Map;

/**
 * @exclude
 */
class CategoryListHandler extends BaseUserApi.BaseResponseCallback {
	final NewsApiImpl newsApi;
	final APICallback callback;

	CategoryListHandler(NewsApiImpl newsApi, APICallback baseCallback,
			APICallback callback) {
		super(baseCallback);
		this.newsApi = newsApi;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		// The full reply map is passed, not its res entry, so unwrapping happens inside
		// UserMapper.
		ArrayList<NewsCategory> categories = UserMapper.parseCategories(res);
		if (callback != null) {
			callback.onSuccess(api, action, categories);
		}
	}

	@Override
	public void onFailure(API api, int action, int resId, Throwable t) {
		if (callback != null) {
			callback.onError(api, action, resId, t);
		}
	}
}
