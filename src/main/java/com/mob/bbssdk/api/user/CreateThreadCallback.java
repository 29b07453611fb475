/*
 * Runs after a thread is created. It parses the returned thread and overwrites its fid, subject,
 * device name and message with the values that were sent. When a user is buffered in the cache, it
 * fills author, authorId and avatar from that user. The finished thread goes to callback, while
 * failures reach the base callback through the base class.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.impl.BBSSDKCache;
import com.mob.bbssdk.model.ForumThread;
import com.mob.bbssdk.model.User;

import java.util.Map;

/** 发帖成功后用发帖参数和缓存的用户信息补全帖子**/
class CreateThreadCallback extends BaseUserApi.BaseResponseCallback{
	final ForumApiImpl api;
	final APICallback callback;
	final long fid;
	final String subject;
	final String deviceName;
	final String message;
	CreateThreadCallback(ForumApiImpl api, APICallback baseCallback, long fid, String subject, String deviceName, String message, APICallback callback) {
		super(baseCallback);
		this.api = api;
		this.fid = fid;
		this.subject = subject;
		this.deviceName = deviceName;
		this.message = message;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		ForumThread thread = UserMapper.parseForumThread((Map<String, Object>) res.get("res"));
		// These values replace whatever the response held for the same fields.
		thread.fid = fid;
		thread.subject = subject;
		thread.deviceName = deviceName;
		thread.message = message;
		
		User user = null;
		try {
			user = BBSSDKCache.getCacheInstance().getBufferedUser();
		} catch (Exception e) {
			// no buffered user: the author fields keep what the response gave
		}
		// With no buffered user, the author fields keep what the response gave.
		if(user != null){
			thread.author = user.userName;
			thread.authorId = user.uid;
			thread.avatar = user.avatar;
		}
		if (callback != null) {
			callback.onSuccess(api, action, thread);
		}
	}

}
