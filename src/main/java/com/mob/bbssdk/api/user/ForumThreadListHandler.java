/*
 * Converts a successful reply into a list of forum threads for the caller, while the parent
 * wrapper forwards failures to the system callback's onError.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.ForumThread;

import java.util.ArrayList;
import java.util.Map;

class ForumThreadListHandler extends BaseUserApi.CallbackWrapper {
    final UserApiImpl owner;
    final APICallback callback;
    ForumThreadListHandler(UserApiImpl owner,APICallback systemCallback, APICallback callback) {
        super(systemCallback);

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(API api, int action, Map<String, Object> res) {
        // Parsing is delegated to UserMapper.parseThreads and happens even when no caller callback
        // is set.
        ArrayList<ForumThread> threads = UserMapper.parseThreads(res);
        if (callback != null) {
            callback.onSuccess(api, action, threads);
        }
    }
}
