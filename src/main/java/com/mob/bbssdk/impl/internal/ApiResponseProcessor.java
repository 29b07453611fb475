/*
 * Turns server replies into callback notifications and makes sure forum settings are loaded before
 * the first request. parseResult converts the response text to a map with Hashon, and handleResult
 * passes that map to dispatchStatus, which reads the numeric "status" entry and calls
 * notifySuccess or notifyFailure. beforeRequest blocks the calling thread once per instance while
 * SettingsFetchThread loads the settings.
 */
package com.mob.bbssdk.impl.internal;

import com.mob.bbssdk.API;
import com.mob.bbssdk.api.UserAPI;
import com.mob.bbssdk.impl.BBSSDKCache;
import com.mob.bbssdk.impl.BaseRequest;
import com.mob.bbssdk.impl.HttpClient;
import com.mob.bbssdk.impl.ParamCodec;
import com.mob.bbssdk.impl.RequestCallback;
import com.mob.tools.utils.Hashon;

import java.util.HashSet;
import java.util.Map;

public class ApiResponseProcessor extends BaseRequest {
    private Object lock;
    /**
     * Volatile so that the unlocked first check in beforeRequest sees a load finished by another
     * thread.
     */
    private volatile Boolean settingsLoaded;
    private Hashon json;

    @Override
    protected Object parseResult(API api, int statusCode, String resp) {
        return parseJson(api, statusCode, resp);
    }

    @Override
    protected boolean handleResult(API api, int which, boolean isAsyncRequest, Object result, HashSet callbacks) throws Throwable {
        return dispatchStatus(api, which, isAsyncRequest, (Map)result, callbacks);
    }

    public ApiResponseProcessor(HttpClient httpClient, ParamCodec codec) {
        super(httpClient, codec);
        this.lock = new Object();
        this.settingsLoaded = false;
        this.json = new Hashon();
    }

    public ApiResponseProcessor() {
        this(new NetworkHttpClient());
    }

    public ApiResponseProcessor(HttpClient httpClient) {
        this(httpClient, new RequestCodec());
    }

    protected Map<String, Object> parseJson(API api, int which, String resp) {
        return this.json.fromJson(resp);
    }

    /**
     * Returns true on every path and reports the outcome only through the callbacks. A null or
     * empty map fails with code 900.
     */
    protected boolean dispatchStatus(API api, int which, boolean isAsyncRequest, Map<String, Object> result, HashSet<RequestCallback<Map<String, Object>>> callbacks) throws Throwable {
        if (result != null && result.size() != 0) {
            Integer resCode = (Integer)result.get("status");
            if (resCode == 200) {
                this.notifySuccess(api, which, isAsyncRequest, result, callbacks);
            } else {
                result.put("status", resCode);
                // For UserAPI calls with which 2, 4 or 24, codes 605, 606 and 613 go to
                // notifySuccess with their own status, so callers must check it. For example,
                // which 4 with code 606 is rewritten to status 200.
                if (api instanceof UserAPI && (which == 2 || which == 4 || which == 24)) {
                    if (resCode == 605 || resCode == 606 || resCode == 613) {
                        if (which == 4 && resCode == 606) {
                            result.put("status", 200);
                        }

                        this.notifySuccess(api, which, isAsyncRequest, result, callbacks);
                        return true;
                    }
                } else if (resCode == 111) {
                    BBSSDKCache.getCacheInstance().setBufferedUser(null);
                }

                Object msg = result.get("message");
                Object msgResult = result.get("res");
                String msgText = null;
                if (msg != null) {
                    msgText = String.valueOf(msg);
                } else if (msgResult != null) {
                    msgText = String.valueOf(msgResult);
                } else {
                    msgText = "Nothing got!";
                }

                this.notifyFailure(api, which, isAsyncRequest, resCode, new Throwable(msgText), callbacks);
            }
        } else {
            this.notifyFailure(api, which, isAsyncRequest, 900, new Throwable("no data"), callbacks);
        }

        return true;
    }

    /**
     * The fetch runs on its own thread, but join makes the caller wait. An interrupt only ends the
     * wait and is printed.
     */
    protected void runSettingsSync() {
        SettingsFetchThread settingsFetcher = new SettingsFetchThread(this);
        settingsFetcher.start();

        try {
            settingsFetcher.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void beforeRequest() {
        // Double-checked: the flag is read without the lock and then checked again inside it, so
        // concurrent first requests run the fetch only once.
        if (!this.settingsLoaded) {
            synchronized(this.lock) {
                if (!this.settingsLoaded) {
                    this.runSettingsSync();
                    // Set once runSettingsSync returns, whether the fetch succeeded or fell back
                    // to cached settings, so no later request repeats it.
                    this.settingsLoaded = true;
                }
            }
        }

    }
}
