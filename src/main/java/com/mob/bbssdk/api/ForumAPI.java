package com.mob.bbssdk.api;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.ForumForum;
import com.mob.bbssdk.model.ForumPost;
import com.mob.bbssdk.model.ForumThread;

import java.util.ArrayList;

public interface ForumAPI extends API {
    //------------- action list in this api ----------------
    int ACTION_GET_FORUM_LIST = 1;
    int ACTION_GET_THREAD_LIST_BY_FORUM_ID = 2;
    int ACTION_GET_THREAD_DETAILS_BY_ID = 3;
    int ACTION_GET_POST_LIST_BY_THREAD_ID = 4;
    int ACTION_CREATE_THREAD = 5;
    int ACTION_CREATE_POST = 6;
    int ACTION_UPLOAD_IMAGE = 7;

    /**
     * obtain forum list
     * @param uid user id
     * @param force if set false default obtain forum list form cache or true obtain forum list from network
     * @param callback callback
     */
    void getForumList(long uid, boolean force, APICallback<ArrayList<ForumForum>> callback);

    /**
     * obtain thread list by forum id
     * @param forumId forum id
     * @param orderBy record sorting criterion
     * @param filter options
     * @param page current page
     * @param pageSize the number of the page size
     * @param force if set false default return from cache or true return from network
     * @param callback callback
     */
    void getThreadListByForumId(long forumId, String orderBy, String filter, int page, int pageSize, 
                                boolean force, APICallback<ArrayList<ForumThread>> callback);


    /**
     * obtain thread details by thread id
     * @param forumId forum id
     * @param threadId thread id
     * @param force if set false default return from cache or true return from network
     * @param callback callback
     */
    void getThreadDetailsByThreadId(long forumId, long threadId, boolean force, APICallback<ForumThread> callback);

    /**
     * obtain post list by thread id
     * @param forumId forum id
     * @param tid thread id
     * @param postId post id
     * @param page page count
     * @param pageSize the number of the page size
     * @param force if set false default return from cache or true return from network
     * @param callback callback
     */
    void getPostListByThreadId(long forumId, long tid, long postId,
                                      int page, int pageSize, boolean force, APICallback<ArrayList<ForumPost>> callback);

    /**
     * create thread
     * @param forumId forum id
     * @param title thread title
     * @param message thread content
     * @param random
     * @param typeid thread type by forum id
     * @param deviceName device name
     * @param images image
     * @param latitude latitude
     * @param longitude longitude
     * @param force if set false default return from cache or true return from network
     * @param callback callback
     */
    void createThread(long forumId, String title, String message, int typeid,
                      int random, String deviceName, String images, Double latitude, Double longitude, boolean force,
                      APICallback<ForumThread> callback);

    /**
     * create post
     * @param tid thread id
     * @param post post
     * @param fid forum id
     * @param subject post title
     * @param content post content
     * @param deviceName device name
     * @param latitude latitude
     * @param longitude longitude
     * @param force if set false default return from cache or true return from network
     * @param callback callback
     */
    void createPost(long fid, long tid, ForumPost post, String subject, String content,
                    String deviceName, Double latitude, Double longitude, boolean force,
                    APICallback<ForumPost> callback);
    /**
     * upload image
     * @param image image
     * @param force if set false default return from cache or true return from network
     * @param callback callback
     */
    void uploadImage(String image, boolean force, APICallback<String> callback);
}
