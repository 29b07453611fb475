/*
 * Reads the "forums" list inside the response's "res" map and turns each entry into a ForumForum.
 * Missing numbers become 0 and a missing groupName becomes an empty string, while other missing
 * strings stay null. The list, which is empty when there are no forums, goes to the caller's
 * callback.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.ForumForum;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 解析版块列表 */
class ForumListCallback extends BaseUserApi.BaseResponseCallback {
	final APICallback callback;
	final ForumApiImpl parser;
	ForumListCallback(ForumApiImpl parser, APICallback baseCallback, APICallback callback) {
		super(baseCallback);
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onSuccess(API api, int action, Map<String, Object> res) {
		// res must hold a map under "res"; a null or empty "forums" list gives an empty result
		// rather than an error.
		List forumListMap = (List) ((Map)res.get("res")).get("forums");
		ArrayList<ForumForum> forumList = new ArrayList<ForumForum>();
		
		if(forumListMap != null && !forumListMap.isEmpty()){
			for(Object object : forumListMap){
				// Every entry is cast to Map, so the list must hold only maps.
				Map map = (Map)object;
				ForumForum obj = new ForumForum();
				// The (long)0 default keeps the Long cast valid when fid is absent; the Integer
				// fields use int 0 for the same reason.
				obj.fid = ResHelper.forceCast(map.get("fid"), 0L);
				obj.type = ResHelper.forceCast(map.get("type"));
				obj.name = ResHelper.forceCast(map.get("name"));
				obj.displayOrder = ResHelper.forceCast(map.get("displayOrder"), 0);
				obj.description = ResHelper.forceCast(map.get("description"));
				obj.forumPic = ResHelper.forceCast(map.get("forumPic"));
				obj.forumBigPic = ResHelper.forceCast(map.get("forumBigPic"));
				obj.allowAnonymous = ResHelper.forceCast(map.get("allowAnonymous"), 0);
				obj.fup = ResHelper.forceCast(map.get("fup"), 0);
				obj.groupName = ResHelper.forceCast(map.get("groupName"), "");
				obj.todayposts = ResHelper.forceCast(map.get("todayposts"), 0);
				forumList.add(obj);
			}
		}
		if (callback != null) {
			callback.onSuccess(api, action, forumList);
		}
	}

}
