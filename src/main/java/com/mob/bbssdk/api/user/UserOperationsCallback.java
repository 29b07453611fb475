/*
 * Builds a UserOperations summary from the "res" map of a profile-count reply and hands it to the
 * caller's callback when one is set. The summary holds the followers, firends, threads, favorites
 * and notices counts, the signurl and the nested user info.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.UserOperations;
import com.mob.tools.utils.ResHelper;

import java.util.Map;

class UserOperationsCallback extends BaseUserApi.BaseResponseCallback {

    final UserApiImpl api;
    final APICallback callback;

    UserOperationsCallback(UserApiImpl api, APICallback chained, APICallback callback) {
        super(chained);
        this.api = api;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleResponse(API api, int action, Map<String, Object> res) {
        // The reply must hold a "res" map. Without one, this is null and the reads below throw.
        Map<String, Object> userOperationRes = (Map<String, Object>) res.get("res");
        UserOperations uo = new UserOperations();
        // Any missing count becomes 0. signurl, below, is cast with no default and stays null when
        // absent.
        uo.followers = ResHelper.forceCast(userOperationRes.get("followers"), 0);
        uo.firends = ResHelper.forceCast(userOperationRes.get("firends"), 0);
        uo.threads = ResHelper.forceCast(userOperationRes.get("threads"), 0);
        uo.favorites = ResHelper.forceCast(userOperationRes.get("favorites"), 0);
        uo.notices = ResHelper.forceCast(userOperationRes.get("notices"), 0);
        uo.signurl = ResHelper.forceCast(userOperationRes.get("signurl"));
        // This calls UserMapper.parseUser directly rather than the api's parseUser, so the parsed
        // user is not stored as the cache's buffered user.
        uo.userInfo = UserMapper.parseUser((Map<String, Object>) userOperationRes.get("userInfo"));

        if (callback != null) {
            callback.onSuccess(api, action, uo);
        }
    }

}
