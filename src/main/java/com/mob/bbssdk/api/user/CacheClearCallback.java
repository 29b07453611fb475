/*
 * Clears the buffered user in BBSSDKCache whatever the request outcome. It then reports true on
 * success, or leaves failure reporting to the base class.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.impl.BBSSDKCache;

import java.util.Map;

/** 清空缓存的用户信息 */
class CacheClearCallback extends BaseUserApi.BaseResponseCallback {
	final APICallback callback;
	final UserApiImpl parser;
	CacheClearCallback(UserApiImpl parser, APICallback baseCallback, APICallback callback) {
		super(baseCallback);
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	public void onSuccess(API api, int action, Map<String, Object> res) {
		// The cache is cleared before the callback runs, so the caller already sees no buffered
		// user inside onSuccess.
		BBSSDKCache.getCacheInstance().setBufferedUser(null);
		if (callback != null) {
			callback.onSuccess(api, action, true);
		}
	}
	
	
	/**失败时也需要将缓存置空**/
	@Override
	public void onFailure(API api, int action, int status, Throwable throwable) {
		BBSSDKCache.getCacheInstance().setBufferedUser(null);
		super.onFailure(api, action, status, throwable);
	}

}
