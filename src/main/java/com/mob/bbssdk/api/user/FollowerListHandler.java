/*
 * Builds the list of a user's followers from a successful reply and passes it to the caller, while
 * failures are routed by the parent wrapper to the system callback's onError.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.Follower;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FollowerListHandler extends BaseUserApi.CallbackWrapper {
    final UserApiImpl owner;
    final APICallback callback;
    FollowerListHandler(UserApiImpl owner,APICallback systemCallback, APICallback callback) {
        super(systemCallback);

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(API api, int action, Map<String, Object>  res) {
        // The entries sit two levels down, under "res" and then "followers"; if that list is
        // absent or empty, the caller gets an empty list.
        List<Map<String, Object>> friends = (List<Map<String, Object>>)(((Map<String, Object>)res.get("res")).get("followers"));
        ArrayList<Follower> following = new ArrayList<Follower>();
        if (friends != null && (! friends.isEmpty())) {
            for (Map<String, Object> item : friends) {
                Follower f = new Follower();
                // Numeric fields go through ResHelper.forceCast with 0 as the fallback value,
                // while avatar and userName are plain String casts.
                f.uid = ResHelper.forceCast(item.get("uid"), 0);
                f.mutual= ResHelper.forceCast(item.get("mutual"), 0);
                f.gender=ResHelper.forceCast(item.get("gender"), 0);
                f.avatar=(String)item.get("avatar");
                f.userName=(String)item.get("userName");
                // isFollow is cast directly to Boolean, so here only a boolean value, or a missing
                // one, is expected; the following-list handler also accepts integers.
                f.isFollow=(Boolean)item.get("isFollow");
                following.add(f);
            }
        }
        if (callback != null) {
            callback.onSuccess(api, action, following);
        }
    }
}
