// Stand-in for ShareSDK (cn.sharesdk), a sign-in service that is not rebuilt here: the signed-in platform user.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {
    final HashMap<String, Object> data = new HashMap<>();

    public String exportData() {
        return new JSONObject(data).toString();
    }
}
