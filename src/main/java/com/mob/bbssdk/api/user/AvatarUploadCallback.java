/*
 * Second step of an avatar change. It takes the uploaded image URLs, writes them into the pending
 * edit parameters and sends the user-info edit request. AvatarCacheCallback handles that request's
 * response using the same caller callback. Upload errors go straight to the caller's onError.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;

import java.util.HashMap;
import java.util.List;

/**三个尺寸的头像上传完成后，提交修改用户信息的请求**/
class AvatarUploadCallback implements APICallback{
	final APICallback callback;
	final boolean forceRefresh;
	final HashMap params;
	final UserApiImpl parser;
	AvatarUploadCallback(UserApiImpl parser, HashMap params, boolean forceRefresh, APICallback callback){
		this.parser = parser;
		this.params = params;
		this.forceRefresh = forceRefresh;
		this.callback = callback;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Object resObj) {
		List<String> res_list = (List<String>)resObj;
		updateAvatars(api, action, res_list);
	}
	
	public void updateAvatars(API api, int action, List<String> res_list){
		// Expects at least three URLs in big, middle, small order; a shorter list throws
		// IndexOutOfBoundsException.
		String bigUrl = 	res_list.get(0);
		String middleUrl = 	res_list.get(1);
		String smallUrl = 	res_list.get(2);
		// A null URL is left out of the edit request instead of being sent as an empty value.
		parser.putIfNotNull(params, "avatarBig", bigUrl);
		parser.putIfNotNull(params, "avatarMiddle", middleUrl);
		parser.putIfNotNull(params, "avatarSmall", smallUrl);
		// The timestamp makes each edit request key distinct, so two avatar edits never share a
		// key.
		String mapToKey = "updateUserInfo" + System.currentTimeMillis();
		parser.requester.request(parser, 5, forceRefresh, mapToKey, BaseUserApi.getBaseUrl() + "/v2/user/editUserInfo", parser.getFixedParams(), params, new AvatarCacheCallback(this, callback));
	}

	
	@Override
	public void onError(API api, int action, int status, Throwable e) {
		if (callback != null) {
			callback.onError(api, action, status, e);
		}
	}

}
