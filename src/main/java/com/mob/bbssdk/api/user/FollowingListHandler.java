/*
 * Builds the list of users someone follows from a successful reply and hands it to the caller,
 * while the parent wrapper sends failures to the system callback's onError.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.Following;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FollowingListHandler extends BaseUserApi.CallbackWrapper {
    final UserApiImpl owner;
    final APICallback callback;
    FollowingListHandler(UserApiImpl owner,APICallback systemCallback, APICallback callback) {
        super(systemCallback);

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(API api, int action, Map<String, Object> res) {
        // The entries sit under "res" and then under the key "firends", spelled exactly as the
        // server field; if that list is absent or empty, the caller receives an empty list.
        List<Map<String, Object>> friends = (List<Map<String, Object>>)(((Map<String, Object>)res.get("res")).get("firends"));
        ArrayList<Following> following = new ArrayList<Following>();
        if (friends != null && (! friends.isEmpty())) {
            for (Map<String, Object> item : friends) {
                Following f = new Following();
                // Numeric fields go through ResHelper.forceCast with 0 as the fallback value.
                f.uid = ResHelper.forceCast(item.get("uid"), 0);
                f.mutual= ResHelper.forceCast(item.get("mutual"), 0);
                f.gender=ResHelper.forceCast(item.get("gender"), 0);
                f.avatar=(String)item.get("avatar");
                f.userName=(String)item.get("userName");
                // isFollow may come as an Integer or a Boolean: 0 gives false and any other
                // integer, for example 2, gives true; a value of another type or a missing value
                // leaves the field at its default.
                Object isFollow = item.get("isFollow");
                if (isFollow instanceof Integer) {
                    if ((Integer) isFollow == 0) {
                        f.isFollow = false;
                    } else {
                        f.isFollow = true;
                    }
                } else if (isFollow instanceof Boolean) {
                    f.isFollow = (Boolean) item.get("isFollow");
                }
                following.add(f);
            }
        }
        if (callback != null) {
            callback.onSuccess(api, action, following);
        }
    }
}
