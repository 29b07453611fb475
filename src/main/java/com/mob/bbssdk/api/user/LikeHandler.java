/*
 * Reads the five click counters of a like reply into a NewsLikeReturn and gives it to callback.
 * Failures are relayed unchanged to callback.onError.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.NewsLikeReturn;
import com.mob.tools.utils.ResHelper;

import java.util.Map;

/**
 * @exclude
 */
class LikeHandler extends BaseUserApi.BaseResponseCallback {
	final NewsApiImpl newsApi;
	final APICallback callback;

	LikeHandler(NewsApiImpl newsApi, APICallback baseCallback,
				APICallback callback) {
		super(baseCallback);
		this.newsApi = newsApi;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		Map<String, Object> resMap = (Map<String, Object>) res.get("res");
		NewsLikeReturn nlr = new NewsLikeReturn();
		// A missing res map still produces a NewsLikeReturn, with all five counters left at their
		// field defaults.
		if(resMap != null){
			// Each counter from click1 to click5 is read separately through forceCast with 0 given
			// as the default, so one odd entry does not affect the others.
			nlr.click1 = ResHelper.forceCast(resMap.get("click1"), 0);
			nlr.click2 = ResHelper.forceCast(resMap.get("click2"), 0);
			nlr.click3 = ResHelper.forceCast(resMap.get("click3"), 0);
			nlr.click4 = ResHelper.forceCast(resMap.get("click4"), 0);
			nlr.click5 = ResHelper.forceCast(resMap.get("click5"), 0);
		}
		if (callback != null) {
			callback.onSuccess(api, action, nlr);
		}
	}

	@Override
	public void onFailure(API api, int action, int resId, Throwable t) {
		if (callback != null) {
			callback.onError(api, action, resId, t);
		}
	}
}
