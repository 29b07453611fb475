/*
 * Reads the "res" map from a response, turns it into a User through the shared UserApiImpl, and
 * passes it to the caller's callback.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.User;

import java.util.Map;

/** 解析返回的用户信息 */
class UserCallback extends BaseUserApi.BaseResponseCallback {
	final APICallback callback;
	final UserApiImpl parser;
	UserCallback(UserApiImpl parser, APICallback baseCallback, APICallback callback) {
		super(baseCallback);
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		// Parsing happens only when a callback exists to receive the User, unlike the
		// UserMapper-based callbacks, which parse first.
		if (callback != null) {
			Map<String, Object> userMap = (Map<String, Object>) res.get("res");
			User user = parser.parseUser(userMap);
			callback.onSuccess(api, action, user);
		}
	}

}
