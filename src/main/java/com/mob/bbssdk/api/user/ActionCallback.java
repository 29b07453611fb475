/*
 * Ignores the response body and reports true to the caller's callback on success. Failures go
 * through the base class, since onFailure is not overridden here.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;

import java.util.Map;

/** 请求成功时返回true */
class ActionCallback extends BaseUserApi.BaseResponseCallback {
	final APICallback callback;
	final UserApiImpl parser;
	ActionCallback(UserApiImpl parser, APICallback baseCallback, APICallback callback) {
		super(baseCallback);
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		if (callback != null) {
			callback.onSuccess(api, action, true);
		}
	}
}
