package com.mob.bbssdk.api;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.BBSException;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface UserAPI extends API {
    //------------- action list in this api ----------------
    int ACTION_REGISTER = 1;
    int ACTION_LOGIN = 2;
    int ACTION_FORGOT_PWD = 3;
    int ACTION_SEND_AUTH_EMAIL = 4;
    int ACTION_UPDATE_USER_INFO = 5;
    int ACTION_GET_USER_INFO = 6;
    int ACTION_GET_USER_OPERATIONS = 7;
    int ACTION_REPORT_ACCUSATION = 8;
    int ACTION_RECORD_LIKEPOST = 9;
    int ACTION_FAVORITEPOST = 10;
    int ACTION_UNFAVORITEPOST = 11;
    int ACTION_GET_PERSONALPOSTLIST = 12;
    int ACTION_GET_FAVORITEPOSTLIST = 13;
    int ACTION_SEARCH_POSTS = 14;
    int ACTION_GET_NOTIFICATIONLIST = 15;
    int ACTION_FOLLOW_USER = 16;
    int ACTION_UNFOLLOW_USER = 17;
    int ACTION_GET_FOLLOWINGLIST = 18;
    int ACTION_GET_FOLLOWERLIST = 19;
    int ACTION_GET_BANNER = 20;
    int ACTION_SET_MESSAGEREADED = 21;
    int ACTION_DEL_MESSAGE = 22;
    int ACTION_LOGOUT = 23;
    int ACTION_SOCIAL_AUTH_LOGIN = 24;
    int ACTION_POSTREQEUST = 1000;
    int ACTION_GETREQEUST = 1001;
    int ACTION_GETFOLLOWINGSPOSTSLIST = 1001;

    //------------------ public action list in this api --------------
    void doGetRequest(String reqURL, HashMap<String, Object> params,
                      HashMap<String, Object> headers, RequestCallback<Map<String, Object>> callback, boolean force);
    void doPostRequest(String reqURL, HashMap<String, Object> params,
                       HashMap<String, Object> params1, RequestCallback<Map<String, Object>> callback, boolean force);

    /**
     * get the current login user
     */
    User getCurrentUser() throws BBSException;

    /**
     * get bbs signurl method
     *
     * @param reqUrl request api path
     * @param currentPage     current page
     * @param totalCount      total page size limit
     */
    String getSignUrl(String reqUrl, int currentPage, int totalCount);


    /**
     * login to the server
     * @param userName the user account
     * @param password user password
     * @param passPortId login type
     * @param deviceName device name
     * @param latitude
     * @param longitude
     * @param force if set false default return from cache or true return from network
     * @param callback callback
     */
    void login(String userName, String password, int passPortId, String deviceName,
               Double latitude, Double longitude, boolean force, APICallback<User> callback);

    /**
     * login to the server
     * @param userName the user account
     * @param password user password
     * @param email user email
     * @param passPortId passport id
     * @param socialId social account id
     * @param socialToken social account token
     * @param socialType social account type
     * @param deviceName device name
     * @param latitude
     * @param longitude
     * @param force if set false default return from cache or true return from network
     * @param callback callback
     */
    void socialAuthLogin(String userName, String password, String email, Integer passPortId,
                         String socialId, String socialToken, int socialType,
                         String deviceName, Double latitude, Double longitude, boolean force, APICallback<User> callback);

    /**
     * user register
     * @param userName user account
     * @param password user password
     * @param email user email
     * @param latitude
     * @param longitude
     * @param force if set false default return from cache, or true return from network
     * @param callback callback
     */
    void register(String userName, String password, String email, Double latitude, Double longitude,
                  boolean force, APICallback<User> callback);

    /**
     * forgot password，modify user password
     * @param email
     * @param password user's new password
     * @param force  if set false default return from cache or true return from network
     * @param callback of APICallback
     */
    void forgotPwd(String email, String password, boolean force,
                   APICallback<Boolean> callback);

    /**
     * send auth email to user
     *
     * @param email user's email
     * @param type the type of opertion
     * @param force if set false default return from cache, or true return from network
     * @param callback callback
     */
    void sendAuthEmail(String email, String type, boolean force,
                       APICallback<Boolean> callback);

    /**
     * update user information
     *
     * @param gender user gender
     * @param nickName
     * @param userSign
     * @param avatarImgPath
     * @param birthDay date of birth
     * @param force force if set false default return from cache, or true return from network
     * @param callback callback
     */
    void updateUserInfo(Integer gender, String nickName, String userSign,
                        String avatarImgPath, String birthDay, boolean force, APICallback<User> callback);

    /**
     * get user information
     * Parameter id is long type
     * @param uId
     * @param force  if set false default return from cache, or true return from network
     * @param callback callback
     */
    void getUserInfo(long uId, boolean force, APICallback<User> callback);

    /**
     * get user information
     * Parameter id is string type
     * @param uId
     * @param force  if set false default return from cache, or true return from network
     * @param callback callback
     */
    void getUserInfo(String uId, boolean force, APICallback<User> callback);

    /**
     * get user operation information
     * @param uId user id
     * @param force  if set false default return from cache, or true return from network
     * @param callback callback
     */
    void getUserOperations(Integer uId, boolean force, APICallback<UserOperations> callback);

    /**
     * report accusation
     * @param resportType
     * @param threadId thread id
     * @param postId post id
     * @param reason report shelter reason
     * @param force if set false default return from cache or true return from network
     * @param callback of APICallback
     */
    void resportAccusation(String resportType, Long threadId, Long postId,
                           String reason,  boolean force,
                           APICallback<Boolean> callback);

    /**
     * record is user like the post
     * @param threadId thread id
     * @param postId post id
     * @param force if set false default return from cache or true return from network
     * @param callback callback
     */
    void recordLikePost(long threadId, long postId, boolean force, APICallback<Boolean> callback);
    /**
     * favorite user post
     * @param threadId thread id
     * @param fId forunId
     * @param force if set false default return from cache or true return from network
     * @param callback return check and error infor of APICallback
     */
    void favoritePost(long threadId, long fId, boolean force, APICallback<FavoriteReturn> callback);

    /**
     * Cancel the favorite post
     * @param fId the id of favorite
     * @param force if set false default return from cache or true return from network
     * @param callback return check and error infor of APICallback
     */
    void unfavoritePost(long fId, boolean force, APICallback<Boolean> callback);

    /**
     * get the personal post list
     * @param userId user id
     * @param page current page
     * @param pageSize the number of the page size
     * @param force if set false default return from cache or true return from network
     * @param callback return check and error infor of APICallback
     */
    void getPersonalPostList(Integer userId, int page, int pageSize, boolean force, APICallback<ArrayList<ForumThread>> callback);

    /**
     * get the user's favorited post list
     * @param page
     * @param pageSize
     * @param force
     * @param  callback return check and error infor of APICallback
     */
    void getFavoritePostList(int page, int pageSize, boolean force, APICallback<ArrayList<FavoriteThread>> callback);

    /**
     * search post information
     *
     * @param keyword
     * @param type search type
     * @param page
     * @param pageSize
     * @param force
     * @param  callback return check and error infor of APICallback
     */
    void searchPosts(String keyword, SEARCH_TYPE type, int page, int pageSize, boolean force,
                     APICallback<ArrayList<Object>> callback);


    enum SEARCH_TYPE {
        THREAD("thread"), POST("post"), USER("user"), PORTAL("portal"), ALL("all");

        private String strType;

        private SEARCH_TYPE(String type) {
            strType = type;
        }

        public String getType() {
            return strType;
        }
    }

    /**
     * remove notification
     * @param noId notification id
     * @param force
     * @param  callback return check and error infor of APICallback
     */
    void delNotification(String noId, boolean force, APICallback<Boolean> callback);

    /**
     * set notification readed
     * @param noId notification id
     * @param force
     * @param  callback return check and error infor of APICallback
     */
    void setNotificationReaded(String noId, boolean force, APICallback<Boolean> callback);

    /**
     * get notification list
     * @param page
     * @param pageSize
     * @param force
     * @param callback
     */
    void getNotificationList(int page, int pageSize, boolean force,
                             APICallback<ArrayList<Notification>> callback);

    /**
     * get the thread list of a user his followings
     * @param page
     * @param pageSize
     * @param force
     * @param callback
     */
    void getFollowingsPostsList(int page, int pageSize, boolean force,
                                APICallback<ArrayList<ForumThread>> callback);

    /**
     * follow another user
     * @param uId
     * @param force
     * @param callback
     */
    void followUser(int uId, boolean force, APICallback<Boolean> callback);

    /**
     * unfollow another user
     * @param uId
     * @param force
     * @param callback
     */
    void unfollowUser(int uId, boolean force, APICallback<Boolean> callback);

    /**
     * get followings list
     * @param userId user id
     * @param page  the api related
     * @param pageSize the api related
     * @param force
     * @param callback
     */
    void getFollowingList(Integer userId, int page, int pageSize, boolean force, APICallback<List<Following>> callback);

    /**
     * get follower list
     * @param userId user id
     * @param page  the api related
     * @param pageSize the api related
     * @param force
     * @param callback
     */
    void getFollowersList(Integer userId, int page, int pageSize, boolean force, APICallback<List<Follower>> callback);

    /**
     * get the user bannerList
     * @param force
     * @param callback
     */
    void getBannerList(boolean force, APICallback<List<Banner>> callback);

    /**
     * logout user
     * @param force
     * @param apiCallback
     */
    void logout(boolean force, APICallback<Boolean> apiCallback);

}
