/*
 * Last step of an avatar change. It parses the edited user from the response, deletes that user's
 * locally cached avatar bitmaps, stores the user as the buffered user and reports it to the
 * AvatarUploadCallback's caller callback. All of this runs only when that callback is non-null.
 * Errors during deletion are swallowed, so they never stop the cache update or the callback.
 */
package com.mob.bbssdk.api.user;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.impl.BBSSDKCache;
import com.mob.bbssdk.model.User;
import com.mob.tools.gui.BitmapProcessor;
import com.mob.tools.utils.ResHelper;

import java.util.Map;

/**修改头像成功后，删除头像的本地缓存文件并更新缓存的用户信息**/
class AvatarCacheCallback extends BaseUserApi.BaseResponseCallback{
	final AvatarUploadCallback parent;
	AvatarCacheCallback(AvatarUploadCallback parent, APICallback baseCallback) {
		super(baseCallback);
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(API api, int action, Map<String, Object> res) {
		if (parent.callback != null) {
			// Nothing is parsed or cached when the caller gave no callback.
			User user = UserMapper.parseUser((Map<String, Object>) res.get("res"));
			// 删除旧的头像
            try {
        		// The URL comes from the user just returned by the edit request.
        		String oldAvatarUrl = user.avatar;
        		
        		if(!TextUtils.isEmpty(oldAvatarUrl)){
        			// Builds the options passed to every delete: a 25 dp square, quality 70, and
        			// at most 50*1024 bytes.
        			int px = ResHelper.dipToPx(MobSDK.getContext(), 25);
        			BitmapProcessor.BitmapDesiredOptions options = new BitmapProcessor.BitmapDesiredOptions();
        			options.desiredHeight = px;
        			options.desiredWidth = px;
        			options.quality = 70;
        			options.maxBytes = 50*1024;
        			// The URL's size marker names one variant, and swapping it yields the other
        			// two; for example "...size=big" gives "...size=middle" and "...size=small".
        			if(oldAvatarUrl.contains("size=big")){
        				BitmapProcessor.deleteCachedFile(oldAvatarUrl.replace("size=big", "size=middle"), options);
        				BitmapProcessor.deleteCachedFile(oldAvatarUrl.replace("size=big", "size=small"), options);
        			}else if(oldAvatarUrl.contains("size=middle")){
        				BitmapProcessor.deleteCachedFile(oldAvatarUrl.replace("size=middle", "size=big"), options);
        				BitmapProcessor.deleteCachedFile(oldAvatarUrl.replace("size=middle", "size=small"), options);
        			}else if(oldAvatarUrl.contains("size=small")){
        				BitmapProcessor.deleteCachedFile(oldAvatarUrl.replace("size=small", "size=big"), options);
        				BitmapProcessor.deleteCachedFile(oldAvatarUrl.replace("size=small", "size=middle"), options);
        			}
        			//确保删除大小头像
        			BitmapProcessor.deleteCachedFile(oldAvatarUrl, options);
        		}
        	} catch (Throwable ignore) {}

			// Runs even if deletion threw, since the catch above swallows every Throwable.
			BBSSDKCache.getCacheInstance().setBufferedUser(user);
			parent.callback.onSuccess(api, action, user);
		}
	}

}
