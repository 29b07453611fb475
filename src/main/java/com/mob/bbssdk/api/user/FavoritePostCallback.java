/*
 * Turns the reply to a favorite-thread request into a FavoriteReturn and passes it to the caller's
 * callback when one is set.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.FavoriteReturn;
import com.mob.tools.utils.ResHelper;

import java.util.Map;

class FavoritePostCallback extends BaseUserApi.BaseResponseCallback {

    final UserApiImpl api;
    final APICallback callback;

    FavoritePostCallback(UserApiImpl api, APICallback chained, APICallback callback) {
        super(chained);
        this.api = api;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleResponse(API api, int action, Map<String, Object> res) {
        // The reply must carry a "res" map. Without one, this is null and every field read below
        // throws.
        Map<String, Object> favoriteReturnRes = (Map<String, Object>) res.get("res");
        FavoriteReturn fn = new FavoriteReturn();
        // Text fields are cast as they stand and get no default, so a missing key leaves the field
        // null.
        fn.idtype = ResHelper.forceCast(favoriteReturnRes.get("idtype"));
        fn.icon = ResHelper.forceCast(favoriteReturnRes.get("icon"));
        fn.description = ResHelper.forceCast(favoriteReturnRes.get("description"));
        fn.title = ResHelper.forceCast(favoriteReturnRes.get("title"));
        fn.type = ResHelper.forceCast(favoriteReturnRes.get("type"));
        fn.url = ResHelper.forceCast(favoriteReturnRes.get("url"));
        // Numeric fields fall back to 0 when their key is absent. For example, a reply with no
        // "dateline" gives dateline 0.
        fn.spaceuid = ResHelper.forceCast(favoriteReturnRes.get("spaceuid"), 0);
        fn.dateline = ResHelper.forceCast(favoriteReturnRes.get("dateline"), 0);
        fn.id = ResHelper.forceCast(favoriteReturnRes.get("id"), 0);
        // favid is the value that unfavoritePost later sends under the same key.
        fn.favid = ResHelper.forceCast(favoriteReturnRes.get("favid"), 0);
        fn.theid = ResHelper.forceCast(favoriteReturnRes.get("theid"), 0);

        if (callback != null) {
            callback.onSuccess(api, action, fn);
        }

    }

}
