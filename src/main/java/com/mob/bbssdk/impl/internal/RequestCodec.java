/*
 * Encodes request bodies and headers and decodes response bodies for the forum API. Bodies get the
 * device id and app key added, are serialized with Hashon, encrypted with AES-128 using the first
 * 16 characters of the forum secret, and Base64 encoded. Successful responses are reversed the
 * same way. getDuid supplies the device id to both encoders and caches it.
 */
package com.mob.bbssdk.impl.internal;

import android.text.TextUtils;
import android.util.Base64;

import com.mob.bbssdk.API;
import com.mob.bbssdk.impl.BBSSDKCache;
import com.mob.bbssdk.impl.ForumKeySecretManager;
import com.mob.bbssdk.impl.LoggerHolder;
import com.mob.bbssdk.impl.ParamCodec;
import com.mob.bbssdk.impl.ResponseData;
import com.mob.commons.BBSSDK;
import com.mob.commons.MobProductCollector;
import com.mob.commons.authorize.DeviceAuthorizer;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.Hashon;

import java.util.HashMap;
import java.util.Map;

public class RequestCodec implements ParamCodec {
    private static String cachedDuid = null;

    /**
     * Looks for the device id in memory, then in BBSSDKCache, then asks DeviceAuthorizer, and
     * stores a new id in both caches. If all three fail, it logs a warning and returns the
     * still-empty cached value. Synchronized so only one authorization runs at a time.
     */
    synchronized private static String getDuid() {
        if (!TextUtils.isEmpty(RequestCodec.cachedDuid)) {
            return RequestCodec.cachedDuid;
        }

        String duid = BBSSDKCache.getCacheInstance().getCommonsDUID();
        if (!TextUtils.isEmpty(duid)) {
            RequestCodec.cachedDuid = duid;
            return RequestCodec.cachedDuid;
        }

        duid = DeviceAuthorizer.authorize(new BBSSDK());
        if (!TextUtils.isEmpty(duid)) {
            BBSSDKCache.getCacheInstance().setCommonsDUID(duid);
            RequestCodec.cachedDuid = duid;
        } else {
            LoggerHolder.getLogger().w("DUID is invalid!");
        }

        return RequestCodec.cachedDuid;
    }

    @Override
    public String encodeBody(API api, int which, HashMap<String, Object> body, Map<String, Object> headers) throws Throwable {
        // The caller's map is changed in place. A null body gets no ids.
        if (body != null) {
            String duid = getDuid();
            body.put("duid", duid);
            body.put("appkey", ForumKeySecretManager.getForumKey());
        }

        String content = new Hashon().fromHashMap(body);
        LoggerHolder.getLogger().d("--->>> request body before encode: " + content);
        // The forum secret must have at least 16 characters, or substring throws.
        byte[] encoded = Data.AES128Encode(ForumKeySecretManager.getForumSecret().substring(0, 16), content);
        return Base64.encodeToString(encoded, Base64.NO_WRAP);
    }

    @Override
    public Map<String, Object> encodeHeaders(API api, int which, HashMap<String, Object> params, Map<String, Object> headers) throws Throwable {
        // The params map, created when null, is filled in place and returned as the header map.
        if (params == null) {
            params = new HashMap();
        }

        String appKey = ForumKeySecretManager.getForumKey();
        String duid = getDuid();
        params.put("duid", duid);
        params.put("appkey", appKey);
        params.put("version", "2.4.0");
        params.put("os", "Android");
        params.put("User-Identity", MobProductCollector.getUserIdentity(MobProductCollector.getProducts()));
        return params;
    }

    @Override
    public String decodeBody(API api, int which, ResponseData resp, Map<String, Object> headers) throws Throwable {
        String ret;
        // Only 200 responses are decrypted. Other bodies are returned as received.
        if (resp.statusCode == 200) {
            byte[] encoded = Base64.decode(resp.body, Base64.NO_WRAP);
            try {
                ret = Data.AES128Decode(ForumKeySecretManager.getForumSecret().substring(0, 16), encoded);
            } catch (Exception e) {
                throw e;
            }
        } else {
            ret = resp.body;
        }

        return ret;
    }

    @Override
    public Map decodeHeaders(API api, int which, ResponseData resp, Map<String, Object> headers) throws Throwable {
        return resp.headers;
    }
}
