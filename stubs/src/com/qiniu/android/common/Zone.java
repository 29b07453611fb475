// Stand-in for the Qiniu Android SDK (com.qiniu.android): where uploads go.
package com.qiniu.android.common;

public class Zone {
    private final String uploadUrl;

    public Zone(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getUploadUrl() {
        return uploadUrl != null ? uploadUrl : System.getProperty("qiniu.upload.url", "http://127.0.0.1:18080/upload");
    }
}
