/*
 * Parses the "res" map of a response into a ForumThread via UserMapper and passes it to the
 * caller's callback. Failures fall to the base class handling.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.ForumThread;

import java.util.Map;

/** 解析帖子详情 */
class ThreadDetailCallback extends BaseUserApi.BaseResponseCallback {
	final APICallback callback;
	final ForumApiImpl parser;
	ThreadDetailCallback(ForumApiImpl parser, APICallback baseCallback, APICallback callback) {
		super(baseCallback);
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		// Parsing runs even when callback is null.
		ForumThread thread = UserMapper.parseForumThread((Map<String, Object>) res.get("res"));
		if (callback != null) {
			callback.onSuccess(api, action, thread);
		}
	}

}
