/*
 * Stores SDK state in two preference files, opened lazily from the MobSDK context. The shared
 * "bbs_sdk" file holds the buffered user, the device id, the news setting, and the real forum key
 * and secret. The access token lives in a per-user file named after the buffered user's userName.
 * All accessors synchronize on lock, and userPrefs is dropped whenever the buffered user changes,
 * so the next token access reopens the file for the new user.
 */
package com.mob.bbssdk.impl.internal;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.bbssdk.NoBufferedUserException;
import com.mob.bbssdk.impl.CacheInterface;
import com.mob.bbssdk.model.User;
import com.mob.tools.utils.SharePrefrenceHelper;

public class SharedPrefsCache implements CacheInterface {
    /**
     * One monitor for all reads and writes of both files, including opening them.
     */
    private final Object lock;
    private static SharedPrefsCache instance = null;
    private SharePrefrenceHelper settingsPrefs;
    private SharePrefrenceHelper userPrefs;

    private SharedPrefsCache(){
        this.lock = new Object();
    }

    synchronized public static SharedPrefsCache getInstance() {
        if (SharedPrefsCache.instance == null) {
            SharedPrefsCache.instance = new SharedPrefsCache();
        }

        return SharedPrefsCache.instance;
    }

    private void checkContext() {
        if (MobSDK.getContext() == null) {
            throw new RuntimeException("Please call MobSDK.init(Context) before any action.");
        }
    }

    /**
     * Double-checked creation of the shared file. checkContext runs on every call, so a missing
     * context fails even after the file is open.
     */
    private void ensureSettingsPrefs() {
        checkContext();

        if (settingsPrefs == null) {
            synchronized (lock) {
                if (settingsPrefs == null) {
                    settingsPrefs = new SharePrefrenceHelper(MobSDK.getContext());
                    settingsPrefs.open("bbs_sdk", 1);
                }
            }
        }
    }

    /**
     * Chooses the per-user file from the buffered user. When there is none, getBufferedUser throws
     * and a fixed placeholder name is used, so tokens set while no user is buffered go to that
     * placeholder file.
     */
    private void ensureUserPrefs() {
        synchronized (lock) {
            if (userPrefs == null) {
                ensureSettingsPrefs();

                if (userPrefs == null) {
                    String fileName;

                    User user = null;
                    try {
                        user = getBufferedUser();
                    } catch (Exception e) { }

                    if (user == null) {
                        fileName = "bbs_user_" + "$$_user_null_$$";
                    } else {
                        // For a user whose userName is abc, the file is bbs_user_abc, so each
                        // account keeps its own token.
                        fileName = "bbs_user_" + user.userName;
                    }

                    userPrefs = new SharePrefrenceHelper(MobSDK.getContext());
                    userPrefs.open(fileName, 1);
                }
            }
        }
    }

    @Override
    public User getBufferedUser() throws NoBufferedUserException {
        // Throws NoBufferedUserException instead of returning null when no user is stored.
        synchronized (lock) {
            ensureSettingsPrefs();
            User u = (User) settingsPrefs.get("buffered_user");
            if (u == null) {
                throw new NoBufferedUserException();
            }

            return u;
        }
    }

    @Override
    public void setBufferedUser(User user) {
        synchronized (lock) {
            ensureSettingsPrefs();
            // The token is cleared before the user is removed because clearAccessToken works on
            // the still-buffered user's file. In the reverse order, the placeholder file would be
            // cleared instead.
            if (user == null) {
                clearAccessToken();
                settingsPrefs.remove("buffered_user");
            } else {
                settingsPrefs.put("buffered_user", user);
            }

            // Makes ensureUserPrefs choose the file again for the new or removed user.
            userPrefs = null;
        }

    }

    @Override
    public String getAccessToken() {
        synchronized(lock) {
            ensureUserPrefs();
            return userPrefs.getString("access_token");
        }

    }

    @Override
    public void setAccessToken(String token) {
        synchronized(lock) {
            ensureUserPrefs();
            userPrefs.putString("access_token", token);
        }
    }

    private void clearAccessToken() {
        synchronized(lock) {
            ensureUserPrefs();
            userPrefs.remove("access_token");
        }
    }

    @Override
    public void setCommonsDUID(String commonsDUID) {
        synchronized(lock) {
            ensureSettingsPrefs();
            // A null or empty id removes the stored value instead of saving it.
            if (TextUtils.isEmpty(commonsDUID)) {
                settingsPrefs.remove("commons_duid");
            } else {
                settingsPrefs.putString("commons_duid", commonsDUID);
            }
        }

    }

    @Override
    public String getCommonsDUID() {
        synchronized(lock) {
            ensureSettingsPrefs();
            return settingsPrefs.getString("commons_duid");
        }
    }

    @Override
    public void setNewsOpenSettings(int settings) {
        synchronized(lock) {
            ensureSettingsPrefs();
            settingsPrefs.putInt("news_open_settings", settings);
        }

    }

    @Override
    public int getNewsOpenSettings() {
        synchronized(lock) {
            ensureUserPrefs();
            return settingsPrefs.getInt("news_open_settings");
        }
    }

    @Override
    public void setForumRealKey(String key) {
        synchronized(lock) {
            ensureSettingsPrefs();
            settingsPrefs.putString("key_realforum_key", key);
        }
    }

    @Override
    public String getForumRealKey() {
        synchronized(lock) {
            ensureSettingsPrefs();
            return settingsPrefs.getString("key_realforum_key");
        }
    }

    @Override
    public void setForumRealSecret(String secret) {
        synchronized(lock) {
            ensureSettingsPrefs();
            settingsPrefs.putString("key_realforum_secret", secret);
        }
    }

    @Override
    public String getForumRealSecret() {
        synchronized(lock) {
            ensureSettingsPrefs();
            return settingsPrefs.getString("key_realforum_secret");
        }
    }
}
