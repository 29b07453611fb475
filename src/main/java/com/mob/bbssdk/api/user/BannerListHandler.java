/*
 * Turns a successful reply into a list of Banner objects for the caller, while failures are routed
 * by the parent wrapper to the system callback's onError.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BannerListHandler extends BaseUserApi.CallbackWrapper {
    final UserApiImpl owner;
    final APICallback callback;
    BannerListHandler(UserApiImpl owner,APICallback systemCallback, APICallback callback) {
        super(systemCallback);

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(API api, int action,  Map<String, Object>  res) {
        // The banners sit as a list of maps under the "res" key; if that list is absent or empty,
        // the caller still receives an empty list rather than null.
        List<Map<String, Object>> list = (List<Map<String, Object>>)res.get("res");
        ArrayList<Banner> mlist = new ArrayList<Banner>();
        if (list != null && (! list.isEmpty())) {
            for (Map<String, Object> hash : list) {
                Banner banner = new Banner();
                // Each of the seven fields is read as a String with a plain cast; a key that is
                // missing leaves that field null.
                banner.picture = (String) hash.get("picture");
                banner.title = (String) hash.get("title");
                banner.btype = (String) hash.get("btype");
                banner.link = (String) hash.get("link");
                banner.tid = (String) hash.get("tid");
                banner.fid = (String) hash.get("fid");
                banner.aid = (String) hash.get("aid");
                mlist.add(banner);
            }
        }
        // Mapping runs even when no caller callback was given; the result is then discarded.
        if (callback != null) {
            callback.onSuccess(api, action, mlist);
        }
    }
}
