/*
 * Turns the server's reply to a forum post submission into a ForumPost and hands it to callback.
 * The reply does not carry the tid, fid and deviceName fields, so they are filled from the values
 * captured at construction. The author fields come from the cached current user, and a nested
 * prePost map becomes post.prePost. Failures are left to the inherited onFailure, since only
 * onSuccess is overridden here.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.impl.BBSSDKCache;
import com.mob.bbssdk.model.ForumPost;
import com.mob.bbssdk.model.User;
import com.mob.tools.utils.ResHelper;

import java.util.Map;

/**
 * @exclude
 */
class ForumPostHandler extends BaseUserApi.BaseResponseCallback {
	final ForumApiImpl forumApi;
	final long tid;
	final long fid;
	final String deviceName;
	/**
	 * Receives the finished post; baseCallback only goes to the superclass constructor and is not
	 * used in this class.
	 */
	final APICallback callback;

	ForumPostHandler(ForumApiImpl forumApi, APICallback baseCallback,
			long tid, long fid, String deviceName, APICallback callback) {
		super(baseCallback);
		this.forumApi = forumApi;
		this.tid = tid;
		this.fid = fid;
		this.deviceName = deviceName;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		Map<String, Object> resMap = (Map<String, Object>) res.get("res");
		ForumPost post = new ForumPost();
		// When the reply has no res map, callback still gets a ForumPost, but with every field
		// left at its default.
		if (resMap != null) {
			post.tid = tid;
			post.fid = fid;
			Map<String, Object> prePostMap = (Map<String, Object>) resMap.get("prePost");
			ForumPost prePost = new ForumPost();
			if (prePostMap != null) {
				prePost.message = (String) prePostMap.get("message");
				prePost.createdOn = ResHelper.forceCast(prePostMap.get("createdOn"), 0L);
				prePost.author = ResHelper.forceCast(prePostMap.get("author"));
				prePost.strPOITitle = ResHelper.forceCast(prePostMap.get("POITitle"));
				prePost.address = ResHelper.forceCast(prePostMap.get("address"));
				prePost.lat = ResHelper.forceCast(prePostMap.get("lat"), 0d);
				prePost.lon = ResHelper.forceCast(prePostMap.get("lon"), 0d);
			}else{
				 // With no prePost map, a placeholder with an empty message and author and the
				 // current time stands in, so post.prePost is never null on this path.
				 prePost.message = "";
				 prePost.createdOn = System.currentTimeMillis();
				 prePost.author = "";
			}
			post.prePost = prePost;

			post.message = ResHelper.forceCast(resMap.get("message"));
			post.deviceName = deviceName;
			User curUser = null;
			try {
				curUser = BBSSDKCache.getCacheInstance().getBufferedUser();
			} catch (Exception ex) {
				if (callback != null) {
					callback.onSuccess(api, action, post);
				}
				return;
			}
			if (curUser != null) {
				post.avatar = curUser.avatar;
				post.author = curUser.userName;
				post.authorId = curUser.uid;
			}
			post.pid = ResHelper.forceCast(resMap.get("pid"), 0L);
			post.createdOn = ResHelper.forceCast(resMap.get("createdOn"), 0L);
			post.position = ResHelper.forceCast(resMap.get("position"), 0);
			post.strPOITitle = ResHelper.forceCast(resMap.get("POITitle"));
			post.address = ResHelper.forceCast(resMap.get("address"));
			post.lat = ResHelper.forceCast(resMap.get("lat"), 0d);
			post.lon = ResHelper.forceCast(resMap.get("lon"), 0d);
		}
		if (callback != null) {
			callback.onSuccess(api, action, post);
		}
	}
}
