/*
 * Thread that ApiResponseProcessor starts and joins to load forum settings. It requests the
 * /v2/settings path under the base user URL and passes the parsed map to ForumKeySecretManager, or
 * loads cached settings if anything throws.
 */
package com.mob.bbssdk.impl.internal;

import com.mob.bbssdk.api.user.BaseUserApi;
import com.mob.bbssdk.impl.ForumKeySecretManager;
import com.mob.bbssdk.impl.ResponseData;

class SettingsFetchThread extends Thread {
    final ApiResponseProcessor owner;

    SettingsFetchThread(ApiResponseProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();

        try {
            String fullUrl = BaseUserApi.getBaseUrl() + "/v2/settings";
            ResponseData resp = this.owner.doRequest(null, 0, 2, fullUrl, null, null, false, null);
            ForumKeySecretManager.parseFromNet(this.owner.parseJson(null, 0, resp.body));
        } catch (Throwable e) {
            ForumKeySecretManager.loadFromCache();
        }

    }
}
