/*
 * Handles a successful registration reply. It parses the "res" map into a User through the api's
 * parseUser, which also caches that user as the buffered user. It then saves the returned token
 * and reports the user.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.User;
import com.mob.tools.utils.ResHelper;

import java.util.Map;

class RegisterCallback extends BaseUserApi.BaseResponseCallback {

    final UserApiImpl api;
    final APICallback callback;

    RegisterCallback(UserApiImpl api, APICallback chained, APICallback callback) {
        super(chained);
        this.api = api;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleResponse(API api, int action, Map<String, Object> res) {
        Map<String, Object> userRes = (Map<String, Object>) res.get("res");
        User user = this.api.parseUser(userRes);
        String token = ResHelper.forceCast(userRes.get("token"));
        // The token is stored before the callback runs, so it is already saved by the time
        // onSuccess is called.
        this.api.saveAccessToken(token);

        if (callback != null) {
            callback.onSuccess(api, action, user);
        }
    }

}
