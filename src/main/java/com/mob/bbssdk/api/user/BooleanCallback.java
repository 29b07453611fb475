/*
 * Ignores the response body and reports true to the caller's callback on success. Failures are
 * left to the base class handling, since onFailure is not overridden.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;

import java.util.Map;

/** 请求成功时返回true */
class BooleanCallback extends BaseUserApi.BaseResponseCallback {
	final APICallback callback;
	final UserApiImpl parser;
	BooleanCallback(UserApiImpl parser, APICallback baseCallback, APICallback callback) {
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
