/*
 * Parses the "res" map of a response into a User via UserMapper and passes it to the caller's
 * callback. Failures fall to the base class, since onFailure is not overridden.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.User;

import java.util.Map;

/** 解析返回的用户信息 */
class UserInfoCallback extends BaseUserApi.BaseResponseCallback {
	final APICallback callback;
	final UserApiImpl parser;
	UserInfoCallback(UserApiImpl parser, APICallback baseCallback, APICallback callback) {
		super(baseCallback);
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		// Parsing runs before the null check, so it happens even without a callback.
		User user = UserMapper.parseUser((Map<String, Object>) res.get("res"));
		if (callback != null) {
			callback.onSuccess(api, action, user);
		}
	}

}
