/*
 * Implements the user-facing forum API by turning each call into one HTTP request to getBaseUrl()
 * plus a /v2 path. Each method builds a parameter map, usually adds headers from getHeaders(), and
 * hands the URL, params, a numeric action code, a key string and a response handler to the
 * inherited requester. Register, login and social login use public params and no headers; the rest
 * use signed params. Handlers parse the reply and report to the caller's APICallback.
 * RegisterCallback, for one, goes back through parseUser here, which also stores the user in the
 * shared BBSSDKCache that getCurrentUser reads.
 */
package com.mob.bbssdk.api.user;

import android.text.TextUtils;

import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.BBSSDKException;
import com.mob.bbssdk.api.UserAPI;
import com.mob.bbssdk.impl.BBSSDKCache;
import com.mob.bbssdk.impl.RequestCallback;
import com.mob.bbssdk.model.Banner;
import com.mob.bbssdk.model.FavoriteReturn;
import com.mob.bbssdk.model.FavoriteThread;
import com.mob.bbssdk.model.Follower;
import com.mob.bbssdk.model.Following;
import com.mob.bbssdk.model.ForumThread;
import com.mob.bbssdk.model.Notification;
import com.mob.bbssdk.model.User;
import com.mob.bbssdk.model.UserOperations;
import com.mob.bbssdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

public class UserApiImpl extends BaseUserApi implements UserAPI {

    /**
     * Maps the reply with UserMapper and makes the result the cache's buffered user. Later calls
     * to getCurrentUser and getUserInfo with a null name therefore see the latest parse. Code that
     * calls UserMapper.parseUser directly skips this caching.
     */
    protected User parseUser(Map<String, Object> res) {
        User user = UserMapper.parseUser(res);
        BBSSDKCache.getCacheInstance().setBufferedUser(user);
        return user;
    }

    /**
     * Like parseUser, but it updates the given User in place from res before caching it, and
     * returns that same instance.
     */
    protected User fillUser(User user, Map<String, Object> res) {
        UserMapper.fillUser(user, res);
        BBSSDKCache.getCacheInstance().setBufferedUser(user);
        return user;
    }

    @Override
    public void register(String userName, String password, String email, Double lat, Double lng, boolean sync, APICallback<User> callback) {
        // Registration uses unsigned public params, and the request at the end passes null
        // headers.
        final HashMap<String, Object> params = newPublicParams();
        addParam(params, "userName", userName);
        addParam(params, "password", password);
        addParam(params, "email", email);
        // Location is sent only when both coordinates are present; a lone lat or lng is dropped.
        // lng goes out under the key "lon".
        if (lat != null && lng != null) {
            addParam(params, "lat", lat);
            addParam(params, "lon", lng);
        }

        String url = getBaseUrl() + "/v2/user/register";
        // Action code 1. The key string joins "register", the email and sync. RegisterCallback
        // gets this api so it can cache the parsed user and save the returned token.
        requester.request(this, 1, sync, "register" + email + sync, url, null, params, new RegisterCallback(this, callback, callback));

    }

    @Override
    public void login(String nameOrEmail, String password, int questionId, String answer, Double lat, Double lng, boolean sync, APICallback<User> callback) {
        final HashMap<String, Object> params = newPublicParams();
        // A value with one @, a dotted domain and a last label of 2 to 6 letters or digits is sent
        // as "email". Anything else, such as a plain "alice", is sent as "userName". nameOrEmail
        // must not be null, because matches is called on it.
        String emailReg = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z0-9]{2,6}$";
        if (nameOrEmail.matches(emailReg)) {
            addParam(params, "email", nameOrEmail);
        } else {
            addParam(params, "userName", nameOrEmail);
        }

        addParam(params, "password", password);

        // The security question is sent only when answer is non-empty and questionId is 0 or more;
        // -1 or lower means there is none.
        if (!StringUtils.isEmpty(answer) && questionId > -1) {
            addParam(params, "questionId", questionId);
            addParam(params, "answer", answer);
        }

        if (lat != null && lng != null) {
            addParam(params, "lat", lat);
            addParam(params, "lon", lng);
        }

        String url = getBaseUrl() + "/v2/user/login";
        // Action code 2. The key includes nameOrEmail, so logins for different accounts get
        // different keys.
        requester.request(this, 2, sync, "login" + nameOrEmail + sync, url, null, params, new UserStatusCallback(this, callback, callback));

    }

    @Override
    public void forgotPwd(String userName, String email, boolean sync, APICallback<Boolean> callback) {
        // Signed params but null headers, unlike the member calls further down. Action code 3 with
        // ActionCallback.
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "userName", userName);
        addParam(params, "email", email);

        String url = getBaseUrl() + "/v2/user/sendResetPassword";
        requester.request(this, 3, sync, "forgotPwd" + email + sync, url, null, params, new ActionCallback(this, callback, callback));

    }

    @Override
    public void sendAuthEmail(String userName, String email, boolean sync, APICallback<Boolean> callback) {
        // Same shape as forgotPwd, but with action code 4 and a BooleanCallback.
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "userName", userName);
        addParam(params, "email", email);

        String url = getBaseUrl() + "/v2/user/sendIdentyEmail";
        requester.request(this, 4, sync, "sendAuthEmail" + email + sync, url, null, params, new BooleanCallback(this, callback, callback));

    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateUserInfo(Integer gender, String avatar, String sightml, String birthday,
                               String address, boolean sync, APICallback<User> callback) {
        final HashMap<String, Object> params = newSignedParams();
        // The profile fields are added whether or not an avatar is given, so both branches below
        // start from the same map.
        addParam(params, "gender", gender);
        addParam(params, "sightml", sightml);
        addParam(params, "birthday", birthday);
        addParam(params, "residence", address);

        // A null or empty avatar path sends the edit at once with action code 5. Otherwise the
        // image is uploaded first.
        if (TextUtils.isEmpty(avatar)) {
            String url = getBaseUrl() + "/v2/user/editUserInfo";
            HashMap<String, Object> headers = getHeaders();
            requester.request(this, 5, sync, "updateUserInfo" + sync, url, headers, params, new UserCallback(this, callback, callback));
        } else {
            // The avatar is uploaded at sizes 200, 120 and 48. AvatarUploadCallback is given the
            // prepared params, sync and the caller's callback, and it receives the upload result.
            int[] sizes = new int[]{200, 120, 48};
            uploadAvatar(avatar, sizes, sync, new AvatarUploadCallback(this, params, sync, callback));

        }

    }

    @Override
    public void getUserInfo(String userName, boolean sync, APICallback<User> callback) {
        // A null userName falls back to the cached user's name. With no cached user, userName
        // stays null and is still added. Any exception from the cache is rethrown as
        // IllegalStateException.
        if (userName == null) {
            try {
                User bufferedUser = BBSSDKCache.getCacheInstance().getBufferedUser();
                if (bufferedUser != null) {
                    userName = bufferedUser.userName;
                }
            } catch (Exception e) {
                throw new IllegalStateException("user name and user are all invalid!");
            }
        }

        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "userName", userName);

        String url = getBaseUrl() + "/v2/user/getUserInfo";
        HashMap<String, Object> headers = getHeaders();
        // Action code 6 is shared with the uid overload below; the two differ in their handler
        // class.
        requester.request(this, 6, sync, "getUserInfo" + userName + sync, url, headers, params, new UserInfoCallback(this, callback, callback));

    }

    @Override
    public void getUserInfo(long uid, boolean sync, APICallback<User> callback) {
        final HashMap<String, Object> params = newSignedParams();
        // Looks the user up by uid instead of by name, using the same endpoint and action code 6,
        // with UserDetailCallback as the handler.
        addParam(params, "uid", uid);

        String url = getBaseUrl() + "/v2/user/getUserInfo";
        HashMap<String, Object> headers = getHeaders();
        requester.request(this, 6, sync, "getUserInfo" + uid + sync, url, headers, params, new UserDetailCallback(this, callback, callback));

    }

    @SuppressWarnings("unchecked")
    private void uploadAvatar(String filePath, int[] sizes, boolean sync, APICallback<List<String>> callback) {
        // The upload uses action code 5, the same as updateUserInfo. The same sizes array goes
        // both to the requester and to ImageUploadCallback, which reports a List<String>.
        requester.upload(this, 5, sync, "uploadAvatar" + filePath, filePath, sizes, new ImageUploadCallback(this, callback, callback, sizes));
    }

    @Override
    public void getUserOperations(Integer authorid, boolean sync, APICallback<UserOperations> callback) {
        final HashMap<String, Object> params = newSignedParams();
        // The current time in milliseconds is sent as "time" with every call.
        addParam(params, "time", System.currentTimeMillis());
        // authorid is an Integer and may be passed as null.
        addParam(params, "authorid", authorid);

        String url = getBaseUrl() + "/v2/member/profile/count";
        HashMap<String, Object> headers = getHeaders();
        // Action code 7. UserOperationsCallback builds the counts and the nested userInfo from the
        // reply.
        requester.request(this, 7, sync, "getUserOperations" + sync, url, headers, params, new UserOperationsCallback(this, callback, callback));

    }

    @Override
    public void resportAccusation(String rtype, Long rid, Long fid, String message, boolean sync, APICallback<Boolean> callback) {
        // rtype must be exactly "post" or "thread". Anything else, including null, throws before
        // any params are built.
        if (rtype == null || !(rtype.equals("post") || rtype.equals("thread"))) {
            throw new IllegalArgumentException("arguments error!");
        }

        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "rtype", rtype);
        addParam(params, "rid", rid);
        addParam(params, "fid", fid);
        addParam(params, "message", message);

        String url = getBaseUrl() + "/v2/member/accusation";
        HashMap<String, Object> headers = getHeaders();
        // Action code 8. AccusationCallback reports true without reading the reply.
        requester.request(this, 8, sync, "resportAccusation" + sync, url, headers, params, new AccusationCallback(this, callback, callback));

    }

    @Override
    public void recordLikePost(long fid, long tid, boolean sync, APICallback<Boolean> callback) {
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "fid", fid);
        addParam(params, "tid", tid);

        String url = getBaseUrl() + "/v2/member/thread/like";
        HashMap<String, Object> headers = getHeaders();
        // Action code 9. LikePostCallback ignores the reply body and reports true.
        requester.request(this, 9, sync, "recordLikePost" + sync, url, headers, params, new LikePostCallback(this, callback, callback));

    }

    @Override
    public void favoritePost(long fid, long tid, boolean sync, APICallback<FavoriteReturn> callback) {
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "fid", fid);
        addParam(params, "tid", tid);

        String url = getBaseUrl() + "/v2/member/thread/favorite";
        HashMap<String, Object> headers = getHeaders();
        // Action code 10. The FavoriteReturn it yields carries the favid that unfavoritePost
        // needs.
        requester.request(this, 10, sync, "favoritePost" + sync, url, headers, params, new FavoritePostCallback(this, callback, callback));

    }

    @Override
    public void unfavoritePost(long favid, boolean sync, APICallback<Boolean> callback) {
        final HashMap<String, Object> params = newSignedParams();
        // Only favid identifies the favorite to remove; no fid or tid is sent.
        addParam(params, "favid", favid);

        String url = getBaseUrl() + "/v2/member/thread/unfavorite";
        HashMap<String, Object> headers = getHeaders();
        // Action code 11.
        requester.request(this, 11, sync, "unfavoritePost" + sync, url, headers, params, new FlagResultHandler(this, callback, callback));

    }

    @Override
    public void getPersonalPostList(Integer authorid, int pageIndex, int pageSize, boolean sync, APICallback<ArrayList<ForumThread>> callback) {
        final HashMap<String, Object> params = newSignedParams();
        // pageIndex and pageSize are passed as given, with no range check.
        addParam(params, "pageIndex", pageIndex);
        addParam(params, "pageSize", pageSize);
        addParam(params, "authorid", authorid);

        String url = getBaseUrl() + "/v2/member/thread/list";
        HashMap<String, Object> headers = getHeaders();
        // Action code 12.
        requester.request(this, 12, sync, "getPersonalPostList" + sync, url, headers, params, new ThreadListCallback(this, callback, callback));

    }

    @Override
    public void getFavoritePostList(int pageIndex, int pageSize, boolean sync, APICallback<ArrayList<FavoriteThread>> callback) {
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "pageIndex", pageIndex);
        addParam(params, "pageSize", pageSize);

        String url = getBaseUrl() + "/v2/member/thread/favorites";
        HashMap<String, Object> headers = getHeaders();
        // Action code 13.
        requester.request(this, 13, sync, "getFavoritePostList" + sync, url, headers, params, new FavoriteThreadListHandler(this, callback, callback));

    }

    @Override
    public void searchPosts(String wd, SEARCH_TYPE type, int pageIndex, int pageSize, boolean sync, APICallback<ArrayList<Object>> callback) {
        // A null search type throws; otherwise type.getType() supplies the value sent as "type".
        if (type == null) {
            throw new IllegalArgumentException("arguments error!");
        }

        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "wd", wd);
        addParam(params, "type", type.getType());
        addParam(params, "pageIndex", pageIndex);
        addParam(params, "pageSize", pageSize);

        String url = getBaseUrl() + "/v2/search";
        HashMap<String, Object> headers = getHeaders();
        // Action code 14. Results come back as a list of plain Objects.
        requester.request(this, 14, sync, "searchPosts" + sync, url, headers, params, new SearchResultHandler(this, callback, callback));

    }

    @Override
    public void getNotificationList(int pageIndex, int pageSize, boolean sync, APICallback<ArrayList<Notification>> callback) {
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "pageIndex", pageIndex);
        addParam(params, "pageSize", pageSize);

        String url = getBaseUrl() + "/v2/member/notifications";
        HashMap<String, Object> headers = getHeaders();
        // Action code 15.
        requester.request(this, 15, sync, "getNotificationList" + sync, url, headers, params, new NotificationListHandler(this, callback, callback));

    }

    @Override
    public void followUser(int followuid, boolean sync, APICallback<Boolean> callback) {
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "followuid", followuid);

        String url = getBaseUrl() + "/v2/member/follow";
        HashMap<String, Object> headers = getHeaders();
        // Action code 16. Follow and unfollow use the same key but different handler classes.
        requester.request(this, 16, sync, "followUser" + sync, url, headers, params, new SuccessFlagHandler(this, callback, callback));

    }

    @Override
    public void unfollowUser(int followuid, boolean sync, APICallback<Boolean> callback) {
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "followuid", followuid);

        String url = getBaseUrl() + "/v2/member/unfollow";
        HashMap<String, Object> headers = getHeaders();
        // Action code 17.
        requester.request(this, 17, sync, "unfollowUser" + sync, url, headers, params, new EmptyResultHandler(this, callback, callback));

    }

    @Override
    public void getFollowingList(Integer authorid, int pageIndex, int pageSize, boolean sync, APICallback<List<Following>> callback) {
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "pageIndex", pageIndex);
        addParam(params, "pageSize", pageSize);
        addParam(params, "authorid", authorid);

        // The path segment is kept exactly as written. Action code 18 follows.
        String url = getBaseUrl() + "/v2/member/firends";
        HashMap<String, Object> headers = getHeaders();
        requester.request(this, 18, sync, "getFollowingList" + sync, url, headers, params, new FollowingListHandler(this, callback, callback));

    }

    @Override
    public void getFollowersList(Integer authorid, int pageIndex, int pageSize, boolean sync, APICallback<List<Follower>> callback) {
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "pageIndex", pageIndex);
        addParam(params, "pageSize", pageSize);
        addParam(params, "authorid", authorid);

        String url = getBaseUrl() + "/v2/member/followers";
        HashMap<String, Object> headers = getHeaders();
        // Action code 19; the same parameters as getFollowingList, sent to a different path.
        requester.request(this, 19, sync, "getFollowersList" + sync, url, headers, params, new FollowerListHandler(this, callback, callback));

    }

    @Override
    public void getBannerList(boolean sync, APICallback<List<Banner>> callback) {
        // Banners need only the signed base params; nothing is added.
        final HashMap<String, Object> params = newSignedParams();

        String url = getBaseUrl() + "/v2/forum/banner";
        HashMap<String, Object> headers = getHeaders();
        // Action code 20.
        requester.request(this, 20, sync, "getBannerList" + sync, url, headers, params, new BannerListHandler(this, callback, callback));

    }

    @Override
    public void setNotificationReaded(String noid, boolean sync, APICallback<Boolean> callback) {
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "noid", noid);

        String url = getBaseUrl() + "/v2/member/notification/read";
        HashMap<String, Object> headers = getHeaders();
        // Action code 21. noid is a String here, not a number.
        requester.request(this, 21, sync, "setNotificationReaded" + sync, url, headers, params, new TrueResultHandler(this, callback, callback));

    }

    @Override
    public void delNotification(String noid, boolean sync, APICallback<Boolean> callback) {
        final HashMap<String, Object> params = newSignedParams();
        addParam(params, "noid", noid);

        String url = getBaseUrl() + "/v2/member/notification/delete";
        HashMap<String, Object> headers = getHeaders();
        // Action code 22.
        requester.request(this, 22, sync, "delNotification" + sync, url, headers, params, new AckResultHandler(this, callback, callback));

    }

    @Override
    public void socialAuthLogin(String openid, String unionid, String authType,
                                Integer createNew, String nameOrEmail, String password, int questionId, String answer, Double lat, Double lng, boolean sync, APICallback<User> callback) {
        // Social login uses public params and, below, null headers, like login.
        final HashMap<String, Object> params = newPublicParams();
        addParam(params, "openid", openid);
        addParam(params, "unionid", unionid);
        addParam(params, "authType", authType);
        // createNew is sent only when non-null, so the server gets no value at all when it is
        // omitted.
        if (createNew != null) {
            addParam(params, "createNew", createNew);
        }

        if (!StringUtils.isEmpty(answer) && questionId > -1) {
            addParam(params, "questionId", questionId);
            addParam(params, "answer", answer);
        }
        if (lat != null && lng != null) {
            addParam(params, "lat", lat);
            addParam(params, "lon", lng);
        }

        // This is the same email test as in login. It runs after the other params are added, so a
        // null nameOrEmail throws only at this point.
        String emailReg = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z0-9]{2,6}$";
        if (nameOrEmail.matches(emailReg)) {
            addParam(params, "email", nameOrEmail);
        } else {
            addParam(params, "userName", nameOrEmail);
        }

        addParam(params, "password", password);
        String url = getBaseUrl() + "/v2/auth/login";
        // Action code 24. Unlike most calls, the key string uses authType and not sync.
        requester.request(this, 24, sync, "socialAuthLogin" + authType, url, null, params, new UserInfoHandler(this, callback, callback));

    }

    @Override
    public void logout(boolean sync, APICallback<Boolean> callback) {
        HashMap<String, Object> params = newSignedParams();

        String url = getBaseUrl() + "/v2/user/logout";
        HashMap<String, Object> headers = getHeaders();
        // Action code 23. CacheClearCallback handles the reply.
        requester.request(this, 23, sync, "logout" + sync, url, headers, params, new CacheClearCallback(this, callback, callback));

    }

    @Override
    public void getFollowingsPostsList(int pageIndex, int pageSize, boolean sync, APICallback<ArrayList<ForumThread>> callback) {
        HashMap<String, Object> params = newSignedParams();
        addParam(params, "pageIndex", pageIndex);
        addParam(params, "pageSize", pageSize);

        String url = getBaseUrl() + "/v2/member/follow/threads";
        HashMap<String, Object> headers = getHeaders();
        // Action code 1001, the same value doGetRequest uses.
        requester.request(this, 1001, sync, "getFollowingsPostsList" + sync, url, headers, params, new ForumThreadListHandler(this, callback, callback));

    }

    @Override
    public User getCurrentUser() throws BBSSDKException {
        // Returns whatever parseUser or fillUser last stored. No request is made.
        return BBSSDKCache.getCacheInstance().getBufferedUser();
    }


    @Override
    public void doPostRequest(String url, HashMap<String, Object> params, HashMap<String, Object> headers, RequestCallback<Map<String, Object>> callback, boolean sync) {
        // A raw POST with the caller's URL, params, headers and handler, using action code 1000.
        requester.request(this, 1000, sync, "postrequest" + sync, url, headers, params, callback);
    }


    @Override
    public void doGetRequest(String url, HashMap<String, Object> params, HashMap<String, Object> headers, RequestCallback<Map<String, Object>> callback, boolean sync) {
        // A raw GET through requester.get, using action code 1001.
        requester.get(this, 1001, sync, "getrequest" + sync, url, headers, params, callback);
    }

    @Override
    public String getSignUrl(String signurl, int uid, int type) {
        // Builds a signed link by appending uid, type, current time, a random nonce and a
        // signature to signurl.
        String url = signurl;
        HashMap<String, Object> parms = new HashMap<>();
        //生成nonce随机数
        String base = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        // The nonce is 16 characters long.
        for (int i = 0; i < 16; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        parms.put("uid", uid);
        parms.put("type", type);
        parms.put("time", System.currentTimeMillis());
        parms.put("nonce", sb.toString());
        // The signature is computed over uid, type, time and nonce before "sign" is added, so it
        // does not cover itself.
        parms.put("sign", UserMapper.signParams(parms));

        // Each entry is appended as "&key=value", so signurl must already contain its query start.
        // For example, "base?x=1" becomes "base?x=1&uid=7&type=2&time=…&nonce=…&sign=…". The
        // parameter order follows HashMap iteration order, which is not fixed.
        for (String key : parms.keySet()) {
            url += "&" + key + "=" + parms.get(key);
        }

        return url;
    }

}
