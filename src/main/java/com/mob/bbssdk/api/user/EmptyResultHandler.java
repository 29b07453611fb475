/*
 * Reports any successful reply to the caller's callback as true and ignores the body, while the
 * parent wrapper sends failures to the system callback's onError.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;

import java.util.Map;

class EmptyResultHandler extends BaseUserApi.CallbackWrapper {
    final UserApiImpl owner;
    final APICallback callback;

    EmptyResultHandler(UserApiImpl owner,APICallback systemCallback, APICallback callback) {
        super(systemCallback);

        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public void onSuccess(API api, int action, Map<String, Object> res) {
        // The callback may be null, in which case success goes unreported.
        if (callback != null) {
            callback.onSuccess(api, action, true);
        }
    }
}
