/*
 * Converts an image upload reply into the uploaded picture string for callback, and reports an
 * error when the reply's res value is missing or empty.
 */
package com.mob.bbssdk.api.user;

import android.text.TextUtils;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.tools.utils.ResHelper;

import java.util.Map;

/**
 * @exclude
 */
class ImageUploadHandler extends BaseUserApi.BaseResponseCallback {
	final ForumApiImpl forumApi;
	final APICallback callback;

	ImageUploadHandler(ForumApiImpl forumApi, APICallback baseCallback,
			APICallback callback) {
		super(baseCallback);
		this.forumApi = forumApi;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		if (callback != null) {
			String pic = ResHelper.forceCast(res.get("res"));
			// TextUtils.isEmpty is true for both null and "", so either case calls onError with
			// code 80001 instead of onSuccess.
			if (TextUtils.isEmpty(pic)) {
				callback.onError(api, action, 80001, new Throwable("failure to upload img"));
			} else {
				callback.onSuccess(api, action, pic);
			}
		}
	}
}
