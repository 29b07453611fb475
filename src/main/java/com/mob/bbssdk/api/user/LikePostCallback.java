/*
 * Handles the reply to a like-thread request: the reply body is ignored, and true is reported to
 * the caller's callback whenever a response reaches handleResponse and a callback exists.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;

import java.util.Map;

class LikePostCallback extends BaseUserApi.BaseResponseCallback {

    final UserApiImpl api;
    final APICallback callback;

    LikePostCallback(UserApiImpl api, APICallback chained, APICallback callback) {
        super(chained);
        this.api = api;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleResponse(API api, int action, Map<String, Object> res) {
        if (callback != null) {
            // The api passed here is the API parameter, which hides the field of the same name.
            callback.onSuccess(api, action, true);
        }
    }

}
