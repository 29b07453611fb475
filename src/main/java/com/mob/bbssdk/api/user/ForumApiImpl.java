/*
 * Forum side of the API. Each method builds a parameter map from getHeaders or getParams and adds
 * only non-null values. It passes the map to the shared requester with an action number, a request
 * key string, an endpoint under getBaseUrl, and a response callback. That callback parses the
 * response and hands the result to the caller's APICallback, which is passed as both the base
 * callback and the final one. Inputs the server only accepts in certain forms are normalised
 * before the request.
 */
package com.mob.bbssdk.api.user;

import android.os.Build;

import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.api.ForumAPI;
import com.mob.bbssdk.model.ForumForum;
import com.mob.bbssdk.model.ForumPost;
import com.mob.bbssdk.model.ForumThread;
import com.mob.bbssdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumApiImpl extends BaseUserApi implements ForumAPI {

	@Override
	public void getForumList(long fup, boolean forceRefresh, APICallback<ArrayList<ForumForum>> callback) {
		HashMap params = getHeaders();
		// Only fup goes into the request key, so each parent level gets its own key whatever
		// forceRefresh is.
		putIfNotNull(params, "fup", fup);
		requester.request(this, 1, forceRefresh, "getForumList" + fup, getBaseUrl() + "/v2/forum/forums", getFixedParams(), params, new ForumListCallback(this, callback, callback));
	}

	@Override
	public void getThreadListByForumId(long fid, String selectType,
			String orderType, int pageIndex, int pageSize, boolean forceRefresh,
			APICallback<ArrayList<ForumThread>> callback) {
		
		// An empty or unknown selectType becomes "latest"; only "displayOrder", "digest" and
		// "heats" pass through, so for example "hot" is sent as "latest".
		if(StringUtils.isEmpty(selectType) || (!selectType.equals("displayOrder")&&!selectType.equals("digest")&&!selectType.equals("heats"))){
			selectType = "latest";
		}
		
		// Any orderType other than "lastPost", including null, becomes "createdOn".
		if(StringUtils.isEmpty(orderType) || !orderType.equals("lastPost")){
			orderType = "createdOn";
		}
		
		// pageSize is capped at 20; smaller values, including zero or negatives, are sent
		// unchanged.
		if(pageSize > 20){
			pageSize = 20;
		}
		
		HashMap params = getParams();
		putIfNotNull(params, "fid", fid);
		putIfNotNull(params, "selectType", selectType);
		putIfNotNull(params, "orderType", orderType);
		putIfNotNull(params, "pageIndex", pageIndex);
		putIfNotNull(params, "pageSize", pageSize);
		// The request key joins every parameter plus forceRefresh, so each page and filter
		// combination gets its own key. For example, fid 3, latest, createdOn, size 20, page 1 and
		// false give "getThreadListByForumId3latestcreatedOn201false".
		requester.request(this, 2, forceRefresh, "getThreadListByForumId" + fid + selectType + orderType + pageSize + pageIndex + forceRefresh, getBaseUrl() + "/v2/forum/threads", getFixedParams(), params, new ForumThreadListCallback(this, callback, callback));
	}

	@Override
	public void getThreadDetailsByThreadId(long fid, long tid, boolean forceRefresh, APICallback<ForumThread> callback) {
		HashMap params = getParams();
		putIfNotNull(params, "fid", fid);
		putIfNotNull(params, "tid", tid);
		// The key joins fid, tid and forceRefresh with no separator between the two ids.
		requester.request(this, 3, forceRefresh, "getThreadDetailsByThreadId" + fid + tid + forceRefresh, getBaseUrl() + "/v2/forum/thread/detail", getFixedParams(), params, new ThreadDetailCallback(this, callback, callback));
	}

	@Override
	public void getPostListByThreadId(long fid, long tid, long authorId, int pageIndex, int pageSize,
			boolean forceRefresh, APICallback<ArrayList<ForumPost>> callback) {
		// Same cap as the thread list: at most 20 posts per page.
		if(pageSize > 20){
			pageSize = 20;
		}
		
		HashMap params = getParams();
		putIfNotNull(params, "fid", fid);
		putIfNotNull(params, "tid", tid);
		putIfNotNull(params, "authorId", authorId);
		putIfNotNull(params, "pageIndex", pageIndex);
		putIfNotNull(params, "pageSize", pageSize);
		// This key leaves out forceRefresh, unlike the thread-list and detail keys.
		requester.request(this, 4, forceRefresh, "getPostListByThreadId" + fid + tid + authorId + pageSize + pageIndex, getBaseUrl() + "/v2/forum/posts", getFixedParams(), params, new PostListCallback(this, callback, callback));
	}

	@Override
	public void createThread(long fid, String subject, String message,
			int isAnonymous, int hiddenReplies, String poiTitle, String address,
			Double lat, Double lon, boolean forceRefresh, APICallback<ForumThread> callback) {
		// Build.MODEL is sent with the thread and also given to CreateThreadCallback, so the
		// returned thread carries it.
		String deviceName = Build.MODEL;
		HashMap<String, Object> params = getHeaders();
		putIfNotNull(params, "fid", fid);
		putIfNotNull(params, "subject", subject);
		putIfNotNull(params, "message", message);
		putIfNotNull(params, "isanonymous", isAnonymous);
		putIfNotNull(params, "hiddenreplies", hiddenReplies);
		putIfNotNull(params, "POITitle", poiTitle);
		putIfNotNull(params, "address", address);
		// Location is sent only when both coordinates are present; a lone latitude or longitude is
		// dropped.
		if(lat != null && lon != null){
			putIfNotNull(params, "lat", lat);
			putIfNotNull(params, "lon", lon);
		}
		putIfNotNull(params, "deviceName", deviceName);
		// fid, subject, deviceName and message also go to the callback, which writes them over the
		// parsed thread.
		requester.request(this, 5, forceRefresh, "createThread" + fid, getBaseUrl() + "/v2/forum/thread/add", getFixedParams(), params, new CreateThreadCallback(this, callback, fid, subject, deviceName, message, callback));
	}

	@Override
	public void createPost(long fid, long tid, ForumPost replyPost, String message, String poiTitle, String address, Double lat, Double lon,
			boolean forceRefresh, APICallback<ForumPost> callback) {
		String deviceName = Build.MODEL;
		HashMap<String, Object> params = getHeaders();
		putIfNotNull(params, "fid", fid);
		putIfNotNull(params, "tid", tid);
		// A null replyPost omits reppid from the request.
		putIfNotNull(params, "reppid", (replyPost == null ? null : replyPost.pid));
		putIfNotNull(params, "message", message);
		putIfNotNull(params, "deviceName", deviceName);
		putIfNotNull(params, "POITitle", poiTitle);
		putIfNotNull(params, "address", address);
		if(lat != null && lon != null){
			putIfNotNull(params, "lat", lat);
			putIfNotNull(params, "lon", lon);
		}
		// tid, fid and deviceName are handed to ForumPostHandler along with the caller's callback.
		requester.request(this, 6, forceRefresh, "createPost" + fid + tid, getBaseUrl() + "/v2/forum/post/add", getFixedParams(), params, new ForumPostHandler(this, callback, tid, fid, deviceName, callback));
	}

	@Override
	public void uploadImage(String imagePath, boolean fullImage, APICallback<String> callback) {
		// No parameter map is built; the image path is both part of the request key and the file
		// argument.
		requester.upload(this, 7, fullImage, "uploadImage" + imagePath, imagePath, null, new ImageUploadHandler(this, callback, callback));
	}
}
