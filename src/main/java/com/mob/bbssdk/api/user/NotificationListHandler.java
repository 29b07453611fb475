/*
 * Builds the caller's notification list from a successful reply, while failures reach the system
 * callback's onError through the parent wrapper.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.Notification;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NotificationListHandler extends BaseUserApi.CallbackWrapper {
    final UserApiImpl owner;
    final APICallback callback;
    NotificationListHandler(UserApiImpl owner,APICallback systemCallback, APICallback callback) {
        super(systemCallback);

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(API api, int action,  Map<String, Object> res) {
        // The entries sit under "res" and then "notifications"; an absent or empty list still
        // gives the caller an empty, non-null list.
        List<Map<String, Object>> list = (List<Map<String, Object>>) (((Map<String, Object>) res.get("res")).get("notifications"));
        ArrayList<Notification> notifications = new ArrayList<Notification>();
        if (list != null && (!list.isEmpty())) {
            for (Map<String, Object> hashMap : list) {
                Notification notification = new Notification();
                // Integer fields go through ResHelper.forceCast with 0 as the fallback value.
                notification.fid = ResHelper.forceCast(hashMap.get("fid"), 0);
                notification.title = (String) hashMap.get("title");
                // noid is kept as a String, unlike the numeric ids fid, tid and authorid.
                notification.noid = (String)hashMap.get("noid");
                notification.authorid = ResHelper.forceCast(hashMap.get("authorid"), 0);
                // A long fallback (0L) is passed here so the timestamp is read as a long rather
                // than an int.
                notification.dateline = ResHelper.forceCast(hashMap.get("dateline"), 0l);
                notification.tid = ResHelper.forceCast(hashMap.get("tid"), 0);
                notification.isnew = ResHelper.forceCast(hashMap.get("isnew"), 0);
                // type, avatar, author and note are plain String casts; a missing key leaves the
                // field null.
                notification.type = (String) hashMap.get("type");
                notification.avatar = (String) hashMap.get("avatar");
                notification.author = (String) hashMap.get("author");
                notification.note = (String) hashMap.get("note");
                notifications.add(notification);
            }
        }
        // With no caller callback, the mapped list is discarded.
        if (callback != null) {
            callback.onSuccess(api, action, notifications);
        }
    }
}
