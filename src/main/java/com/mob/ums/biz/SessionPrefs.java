/*
 * Keeps the SDK's persisted session values in one preferences store named "umssdk", version 1,
 * which is opened lazily. Each accessor calls ensurePrefsOpened first, so callers need no setup
 * step. Values sit under fixed keys: config, token, user_id, last_front_time and last_run. The
 * session tracker writes the two timing keys so that unsaved foreground time can be recovered on
 * the next start, and the error callback clears the token to force a new login.
 */
package com.mob.ums.biz;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.HashMap;

public class SessionPrefs {
	private static SharePrefrenceHelper prefs;

	/**
	 * Synchronized so that two concurrent first calls cannot both create and open a helper; after
	 * the first call the null check makes it a no-op.
	 */
	private static final synchronized void ensurePrefsOpened() {
		if (prefs == null) {
			prefs = new SharePrefrenceHelper(MobSDK.getContext());
			prefs.open("umssdk", 1);
		}
	}

	public static HashMap<String, Object> getConfig() {
		ensurePrefsOpened();
		Object obj = prefs.get("config");

		if (obj != null) {
			try {
				// If the stored value is not a HashMap, the cast throws; the error is logged and
				// null is returned, the same as when the key is missing.
				return (HashMap<String, Object>)obj;
			} catch (Throwable t) {
				UmsLog.getLogger().w(t);
			}
		}
		return null;
	} // 获取SharePrefrenceHelper生成的HashMap obj

	public static void setConfig(HashMap<String, Object> config) {
		ensurePrefsOpened();
		prefs.put("config", config);
	}

	public static String getToken() {
		ensurePrefsOpened();
		return prefs.getString("token");
	}

	public static void setToken(String token) {
		ensurePrefsOpened();
		prefs.putString("token", token);
	}

	public static void clearToken() {
		ensurePrefsOpened();
		prefs.remove("token");
	}

	public static void clearUserId() {
		ensurePrefsOpened();
		prefs.remove("user_id");
	}

	public static String getUserId() {
		ensurePrefsOpened();
		return prefs.getString("user_id");
	}

	public static void setUserId(String userId) {
		ensurePrefsOpened();
		prefs.putString("user_id", userId);
	}

	public static void setLastFrontTime(long l) {
		ensurePrefsOpened();
		prefs.putLong("last_front_time", l);
	}

	public static void setLastRun(long l) {
		ensurePrefsOpened();
		prefs.putLong("last_run", l);
	}

	public static long getLastRun() {
		ensurePrefsOpened();
		return prefs.getLong("last_run");
	}

	public static long getLastFrontTime() {
		ensurePrefsOpened();
		return prefs.getLong("last_front_time");
	}

}
