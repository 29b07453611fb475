package com.mob.bbssdk.api.user;

import android.text.TextUtils;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks an image-upload response and returns its URL list. With no sizes requested, it wraps the
 * single result string in a list. Otherwise the list's length must equal the number of sizes. An
 * empty or mismatched result becomes onError with status 80001.
 */
class ImageUploadCallback extends BaseUserApi.BaseResponseCallback{
	final APICallback callback;
	final int[] sizes;
	final UserApiImpl parser;
	ImageUploadCallback(UserApiImpl parser, APICallback baseCallback, APICallback callback, int[] sizes) {
		super(baseCallback);
		this.parser = parser;
		this.callback = callback;
		this.sizes = sizes;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		if (callback != null) {
			// A null sizes array and an empty one both mean a single-image upload.
			if(sizes == null || sizes.length == 0){//上传单张图片
				String result = ResHelper.forceCast(res.get("res"));
				if(TextUtils.isEmpty(result)){
					callback.onError(api, action, 80001, new Throwable("failure to upload img"));
				}else {
					List<String> list = new ArrayList<String>();
					list.add(result);
					callback.onSuccess(api, action, list);
				}
			}else{
				List<String> result = ResHelper.forceCast(res.get("res"));
				// For example, three sizes need exactly three URLs; a list of two, or a null list,
				// counts as a failure.
				if(result != null && result.size() == sizes.length){
					callback.onSuccess(api, action, result);
				}else {
					callback.onError(api, action, 80001, new Throwable("failure to upload img"));
				}
			}
		}
		
	}
}
