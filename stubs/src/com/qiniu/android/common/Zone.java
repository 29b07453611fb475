// Stand-in for the Qiniu Android SDK (com.qiniu.android): where uploads go.
package com.qiniu.android.common;

public class Zone {
    private final String uploadUrl;

    public Zone(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
