/*
 * Turns the banner reply, a list of maps under res, into an ArrayList of Banner objects for
 * callback, and forwards failures unchanged to callback.onError.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @exclude
 */
class NewsBannerListHandler extends BaseUserApi.BaseResponseCallback {
	final NewsApiImpl newsApi;
	final APICallback callback;

	NewsBannerListHandler(NewsApiImpl newsApi, APICallback baseCallback,
			APICallback callback) {
		super(baseCallback);
		this.newsApi = newsApi;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		List<Map<String, Object>> list = (List<Map<String, Object>>) res
				.get("res");
		ArrayList<Banner> banners = new ArrayList<Banner>();
		// A null or empty list skips the loop, so callback still receives a non-null, empty list.
		if (list != null && !list.isEmpty()) {
			for (Map<String, Object> map : list) {
				Banner banner = new Banner();
				// Each value is cast directly to String, so every field must arrive as a string or
				// null. Numeric-looking ids such as tid, fid and aid therefore stay strings in
				// Banner.
				banner.picture = (String) map.get("picture");
				banner.title = (String) map.get("title");
				banner.btype = (String) map.get("btype");
				banner.link = (String) map.get("link");
				banner.tid = (String) map.get("tid");
				banner.fid = (String) map.get("fid");
				banner.aid = (String) map.get("aid");
				banners.add(banner);
			}
		}
		if (callback != null) {
			callback.onSuccess(api, action, banners);
		}
	}

	@Override
	public void onFailure(API api, int action, int resId, Throwable t) {
		if (callback != null) {
			callback.onError(api, action, resId, t);
		}
	}
}
