/*
 * Parses a thread-list response through UserMapper.parseThreads and passes the list to the
 * caller's callback. Failures are left to the base class, since onFailure is not overridden here.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.ForumThread;

import java.util.ArrayList;
import java.util.Map;

/** 解析帖子列表 */
class ForumThreadListCallback extends BaseUserApi.BaseResponseCallback {
	final APICallback callback;
	final ForumApiImpl parser;
	ForumThreadListCallback(ForumApiImpl parser, APICallback baseCallback, APICallback callback) {
		super(baseCallback);
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		// Parsing runs even when callback is null.
		ArrayList<ForumThread> threadList = UserMapper.parseThreads(res);
		if (callback != null) {
			callback.onSuccess(api, action, threadList);
		}
	}

}
