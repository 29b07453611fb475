/*
 * Parses a post-list response through UserMapper.parsePosts and passes the list to the caller's
 * callback. Failures fall to the base class, since onFailure is not overridden.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.ForumPost;

import java.util.ArrayList;
import java.util.Map;

/** 解析回帖列表 */
class PostListCallback extends BaseUserApi.BaseResponseCallback {
	final APICallback callback;
	final ForumApiImpl parser;
	PostListCallback(ForumApiImpl parser, APICallback baseCallback, APICallback callback) {
		super(baseCallback);
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		// Parsing runs even when callback is null.
		ArrayList<ForumPost> postList = UserMapper.parsePosts(res);
		if (callback != null) {
			callback.onSuccess(api, action, postList);
		}
	}

}
