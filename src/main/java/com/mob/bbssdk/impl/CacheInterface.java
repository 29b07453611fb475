package com.mob.bbssdk.impl;

import com.mob.bbssdk.NoBufferedUserException;
import com.mob.bbssdk.model.User;

/** What the SDK keeps on the device: the signed-in user and token, the device id, the forum key and secret. */
public interface CacheInterface {
    User getBufferedUser() throws NoBufferedUserException;

    void setBufferedUser(User user);

    String getAccessToken();

    void setAccessToken(String token);

    void setCommonsDUID(String duid);

    String getCommonsDUID();

    void setNewsOpenSettings(int open);

    int getNewsOpenSettings();

    void setForumRealKey(String key);

    String getForumRealKey();

    void setForumRealSecret(String secret);

    String getForumRealSecret();
}
