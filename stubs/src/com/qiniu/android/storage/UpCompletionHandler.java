// Stand-in for the Qiniu Android SDK (com.qiniu.android): told when an upload ends; response is null on failure.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
