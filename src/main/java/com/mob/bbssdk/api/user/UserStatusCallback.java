/*
 * Turns a user-status response into a User whose errorCode is the response status, then passes
 * that User to the caller's callback. The status picks one of four paths. One builds a list of
 * question entries. One fills the user map through UserMapper. One adds no extra fields. The last
 * fills the map through the shared UserApiImpl and also saves the returned token. Failures skip
 * parsing and go straight to the callback's onError.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.User;
import com.mob.bbssdk.model.UserQuestion;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 解析HashMap<String, Object>中保存的用户信息并保存 */
class UserStatusCallback extends BaseUserApi.BaseResponseCallback {
	final APICallback callback;
	final UserApiImpl parser;
	UserStatusCallback(UserApiImpl parser, APICallback baseCallback, APICallback callback) {
		super(baseCallback);
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(API api, int action, Map<String, Object> res) {
		User user = new User();
		// A missing status falls back to 200, which takes the last branch, so such a response is
		// treated like a normal user result.
		int status = ResHelper.forceCast(res.get("status"), 200);
		user.errorCode = status;

		if(status == 605){//返回安全问题列表
			List<HashMap<String, Object>> res_list = ResHelper.forceCast(res.get("res"));
			if(res_list != null && res_list.size() > 0){
				user.questionList = new ArrayList<UserQuestion>();
				for(HashMap<String, Object> map : res_list){
					// Entries without questionId get -1 and are skipped, so questionList can be
					// empty but non-null when the raw list had entries.
					int questionId = ResHelper.forceCast(map.get("questionId"), -1);
					if(questionId != -1){
						String question = ResHelper.forceCast(map.get("question"));
						UserQuestion userQuestion = new UserQuestion();
						userQuestion.questionId = questionId;
						userQuestion.question = question;
						user.questionList.add(userQuestion);
					}
				}
			}
		}else if(status == 606){
			Map<String, Object> userMap = (Map<String, Object>) res.get("res");
			UserMapper.fillUser(user, userMap);
		}else if(status != 613){
			Map<String, Object> userMap = (Map<String, Object>) res.get("res");
			parser.fillUser(user, userMap);
			String token = ResHelper.forceCast(userMap.get("token"));
			parser.saveAccessToken(token);
		}
		if (callback != null) {
			callback.onSuccess(api, action, user);
		}
	}

	@Override
	public void onFailure(API api, int action, int status, Throwable throwable) {
		if (callback != null) {
			callback.onError(api, action, status, throwable);
		}
	}

}
