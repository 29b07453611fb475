/*
 * Builds a User from a login-style reply, choosing what to fill by the reply's status code, then
 * hands it to the caller; failures go to the system callback's onError through the parent wrapper.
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

class UserInfoHandler extends BaseUserApi.CallbackWrapper {
    final UserApiImpl owner;
    final APICallback callback;

    UserInfoHandler(UserApiImpl owner,APICallback systemCallback, APICallback callback) {
        super(systemCallback);

        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public void onSuccess(API api, int action, Map<String, Object> res) {
        User user = new User();
        // A missing status counts as 200. It is copied to errorCode so the caller can tell which
        // of the three branches filled the user.
        int status = ResHelper.forceCast(res.get("status"), 200);
        user.errorCode = status;
        // For status 605, "res" holds a list of security questions; entries without a questionId
        // (the fallback -1) are skipped, and an absent or empty list leaves questionList null.
        if (status == 605) {
            List<HashMap<String, Object>> list = ResHelper.forceCast(res.get("res"));
            if ((list != null) && list.size() > 0) {
                user.questionList = new ArrayList<UserQuestion>();
                for (HashMap<String, Object> hash : list) {
                    int questionId = ResHelper.forceCast(hash.get("questionId"), -1);
                    if (questionId != -1) {
                        String question = ResHelper.forceCast(hash.get("question"));
                        UserQuestion qu = new UserQuestion();
                        qu.questionId = questionId;
                        qu.question = question;
                        user.questionList.add(qu);
                    }
                }
            }
        } else if (status == 606) {
            // For status 606, the profile is filled by the static UserMapper.fillUser, and no
            // token is stored.
            UserMapper.fillUser(user, (Map<String, Object>) res.get("res"));
        } else {
            // For any other status, such as an absent one read as 200, the owner fills the
            // profile, and the reply's token is written to the shared cache, so later signed
            // requests carry it.
            Map<String, Object> subRes = (Map<String, Object>)res.get("res");
            owner.fillUser(user, subRes);
            String token = ResHelper.forceCast(subRes.get("token"));
            owner.saveAccessToken(token);
        }
        // Every branch reports the user object, including the question-only 605 case.
        if (callback != null) {
            callback.onSuccess(api, action, user);
        }
    }
}
