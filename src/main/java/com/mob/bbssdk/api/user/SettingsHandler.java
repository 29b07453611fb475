/*
 * Maps the settings reply into a BBSSettings holding floodctrl, portal and bbssdkversion, and
 * passes it to callback. Failures go straight to callback.onError with the same code and
 * throwable.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.BBSSettings;
import com.mob.tools.utils.ResHelper;

import java.util.Map;

/**
 * @exclude
 */
class SettingsHandler extends BaseUserApi.BaseResponseCallback {
	final NewsApiImpl newsApi;
	final APICallback callback;

	SettingsHandler(NewsApiImpl newsApi, APICallback baseCallback,
			APICallback callback) {
		super(baseCallback);
		this.newsApi = newsApi;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		Map<String, Object> resMap = (Map<String, Object>) res.get("res");
		BBSSettings setting = new BBSSettings();
		// floodctrl is read as a long and portal as an int, each converted by forceCast with 0
		// given as the default.
		setting.floodctrl = ResHelper.forceCast(resMap.get("floodctrl"), 0L);
		setting.portal = ResHelper.forceCast(resMap.get("portal"), 0);
		// The reply key is bbssdk_version, with an underscore, while the field is bbssdkversion.
		setting.bbssdkversion = ResHelper.forceCast(resMap.get("bbssdk_version"));
		if (callback != null) {
			callback.onSuccess(api, action, setting);
		}
	}

	@Override
	public void onFailure(API api, int action, int resId, Throwable t) {
		if (callback != null) {
			callback.onError(api, action, resId, t);
		}
	}
}
