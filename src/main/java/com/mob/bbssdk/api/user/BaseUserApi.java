/*
 * Base for the user API implementations: it holds the request sender, settles the server base URL
 * once when the class loads, and builds request parameter maps. Signed parameters start from the
 * public ones and add the access token cached in BBSSDKCache, which saveAccessToken writes after a
 * login. Reply handlers extend CallbackWrapper, which sends every failure to the wrapped
 * APICallback's onError and takes its equality from that callback. A requester must be set through
 * setResponseCallback before subclasses can send anything.
 */
package com.mob.bbssdk.api.user;

import android.content.Context;

import com.mob.MobSDK;
import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.impl.BBSSDKCache;
import com.mob.bbssdk.impl.BaseRequest;
import com.mob.bbssdk.impl.RequestCallback;
import com.mob.bbssdk.utils.StringUtils;
import com.mob.tools.utils.ResHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseUserApi implements API {
    /**
     * Sender of the requests; it stays null until setResponseCallback is called.
     */
    protected BaseRequest<Map<String, Object>> requester;
    /**
     * Default host, kept unless the string resource read below holds a usable URL.
     */
    private static String apiBaseUrl = "http://api.board.example";

    static {
        // Runs once per class load: the host is replaced only by a non-empty resource value
        // starting with "http", and any error, including a missing resource or context, keeps the
        // default.
        try {
            Context context = MobSDK.getContext();
            if (context != null) {
                String hostUrl = context.getResources().getString(ResHelper.getStringRes(context, "BBS_CONFIG_HOSTURL"));
                if (!StringUtils.isEmpty(hostUrl) && hostUrl.startsWith("http")) {
                    apiBaseUrl = hostUrl;
                }
            }
        } catch (Throwable e) {
            // keep the default host
        }
    }

    public void setResponseCallback(BaseRequest<Map<String, Object>> responseCallback) {
        this.requester = responseCallback;
    }

    public static String getBaseUrl() {
        return apiBaseUrl;
    }


    protected void saveAccessToken(String token) {
        BBSSDKCache.getCacheInstance().setAccessToken(token);
    }

    /** A handler that turns the reply envelope into the caller's result; failures go to the caller's onError. */
    static class BaseResponseCallback extends CallbackWrapper {

        public BaseResponseCallback(APICallback baseCallback) {
            super(baseCallback);
        }

        @Override
        public void onSuccess(API api, int action, Map<String, Object> res) {
            handleResponse(api, action, res);
        }

        public void handleResponse(API api, int action, Map<String, Object> res) {
        }
    }

    /**
     * Shared parent of the reply handlers; subclasses supply onSuccess, and this class handles
     * failures.
     */
    abstract static class CallbackWrapper implements RequestCallback<Map<String, Object>> {
        private APICallback callback;

        public CallbackWrapper(APICallback callback) {
            this.callback = callback;
        }

        /**
         * Hashing and equality follow the wrapped callback, so two wrappers around the same
         * callback count as equal; with no callback, identity is used.
         */
        @Override
        public int hashCode() {
            if (callback == null) {
                return super.hashCode();
            }
            return callback.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (callback == null) {
                return super.equals(o);
            }
            return callback.equals(((CallbackWrapper) o).callback);
        }

        /**
         * Failures are forwarded with the request's status and cause; with a null callback they
         * are dropped.
         */
        @Override
        public void onFailure(API api, int action, int status, Throwable t) {
            if (callback != null) {
                callback.onError(api, action, status, t);
            }
        }

    }

    protected HashMap<String, Object> getFixedParams() {
        return null;
    }

    protected HashMap<String, Object> getParams() {
        return new HashMap<String, Object>();
    }

    protected HashMap<String, Object> getHeaders() {
        return new HashMap<String, Object>();
    }

    /**
     * Delegates to getParams, so a subclass that overrides getParams changes both the public and
     * the signed parameter maps.
     */
    protected HashMap<String, Object> newPublicParams() {
        return getParams();
    }

    /** Params of calls made as the signed-in user: they carry the access token. */
    protected HashMap<String, Object> newSignedParams() {
        HashMap<String, Object> params = newPublicParams();
        // The token key is left out when no token is cached, so a signed request made before login
        // carries only the public parameters.
        putIfNotNull(params, "token", BBSSDKCache.getCacheInstance().getAccessToken());
        return params;
    }

    protected void addParam(HashMap<String, Object> params, String key, Object value) {
        putIfNotNull(params, key, value);
    }

    /**
     * check and add key-value to hashmap
     */
    protected void putIfNotNull(HashMap<String, Object> list, String key, Object value) {
        // A null map, key or value is skipped without error, which keeps unset optional arguments
        // out of the request entirely.
        if ((list != null) && key != null && value != null) {
            list.put(key, value);
        }
    }
}
