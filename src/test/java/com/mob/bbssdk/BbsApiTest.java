/*
 * Drives the BBS library's news, forum and user APIs end to end against the server that Bbs.setUp
 * starts before each test, and checks the results against the server's seeded data. Calls that
 * must succeed go through Bbs.call, which waits on the main looper and throws unless the callback
 * reports success. Calls expected to fail go through Bbs.answer, so their status can be read.
 * Order matters within a test: newUser must run before calls that act for a signed-in user, and
 * later assertions read follows, favorites and posts made by earlier calls in the same test.
 */
package com.mob.bbssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mob.bbssdk.api.UserAPI;
import com.mob.bbssdk.api.user.BaseUserApi;
import com.mob.bbssdk.api.user.ForumApiImpl;
import com.mob.bbssdk.api.user.NewsApiImpl;
import com.mob.bbssdk.api.user.UserApiImpl;
import com.mob.bbssdk.impl.BBSSDKCache;
import com.mob.bbssdk.impl.RequestCallback;
import com.mob.bbssdk.model.FavoriteReturn;
import com.mob.bbssdk.model.FavoriteThread;
import com.mob.bbssdk.model.Follower;
import com.mob.bbssdk.model.Following;
import com.mob.bbssdk.model.ForumForum;
import com.mob.bbssdk.model.ForumPost;
import com.mob.bbssdk.model.ForumThread;
import com.mob.bbssdk.model.NewsArticle;
import com.mob.bbssdk.model.NewsArticleComment;
import com.mob.bbssdk.model.Notification;
import com.mob.bbssdk.model.User;
import com.mob.bbssdk.model.UserOperations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BbsApiTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets fresh API objects, each
     * given its ApiResponseProcessor by Bbs.api.
     */
    private final NewsApiImpl news = Bbs.api(new NewsApiImpl());
    private final ForumApiImpl forum = Bbs.api(new ForumApiImpl());
    private final UserApiImpl user = Bbs.api(new UserApiImpl());

    @Before
    public void server() throws Exception {
        Bbs.setUp();
    }

    /**
     * Registers a fresh account and returns it; later calls in the test act as this user.
     */
    private User newUser() {
        // The name comes from nanoTime modulo one billion, so accounts registered on the same
        // server by different tests are unlikely to clash; for example, 12345678901234 gives
        // "u678901234".
        String name = "u" + System.nanoTime() % 1000000000L;
        return Bbs.call((APICallback<User> cb) -> user.register(name, "pw123", name + "@bbs.example", null, null, true, cb));
    }

    @Test
    public void newsCalls() {
        assertEquals(1, Bbs.call((APICallback<com.mob.bbssdk.model.BBSSettings> cb) -> news.getSettings(true, cb)).portal);
        assertEquals(2, Bbs.call((APICallback<ArrayList<com.mob.bbssdk.model.Banner>> cb) -> news.getNewsBanners(true, cb)).size());
        assertEquals("活动", Bbs.call((APICallback<ArrayList<com.mob.bbssdk.model.NewsCategory>> cb) -> news.getNewsCategories(true, cb)).get(1).catname);
        // Only the second argument differs between these two calls; each returns one article, and
        // the two titles differ.
        ArrayList<NewsArticle> firstPage = Bbs.call(cb -> news.getNewsArticleListByCategoryId(3, 1, 1, true, cb));
        ArrayList<NewsArticle> secondPage = Bbs.call(cb -> news.getNewsArticleListByCategoryId(3, 2, 1, true, cb));
        assertEquals(1, firstPage.size());
        assertEquals("旁白的用法", firstPage.get(0).title);
        assertEquals("怎样写好一段对话", secondPage.get(0).title);
        NewsArticle detail = Bbs.call((APICallback<NewsArticle> cb) -> news.getNewsArticleDetail(4, true, cb));
        assertTrue(detail.content.contains("反转"));

        User me = newUser();
        NewsArticleComment comment = Bbs.call((APICallback<NewsArticleComment> cb) ->
                news.addNewsArticleComment(4, me.uid, "写得好", "phone", null, null, null, null, true, cb));
        assertEquals(me.userName, comment.username);
        ArrayList<NewsArticleComment> comments = Bbs.call(cb -> news.getCommentListByArticleId(4, 20, 1, true, cb));
        assertEquals("写得好", comments.get(0).message);
        // Bbs.answer is used because Bbs.call would throw on the non-zero status; article 2
        // rejects the same comment call that article 4 accepted.
        Bbs.Answer<NewsArticleComment> closed = Bbs.answer(cb ->
                news.addNewsArticleComment(2, me.uid, "x", "phone", null, null, null, null, true, cb));
        assertEquals(704, closed.status);
    }

    @Test
    public void forumCalls() throws Exception {
        ArrayList<ForumForum> top = Bbs.call(cb -> forum.getForumList(0, true, cb));
        assertEquals(2, top.size());
        ArrayList<ForumForum> boards = Bbs.call(cb -> forum.getForumList(1, true, cb));
        assertEquals("故事接龙", boards.get(0).name);
        // No user has been registered yet in this test, and createThread fails with status 111.
        Bbs.Answer<ForumThread> anonymous = Bbs.answer(cb -> forum.createThread(2, "t", "m", 0, 0, null, null, null, null, true, cb));
        assertEquals(111, anonymous.status);

        User me = newUser();
        // signed in on the server through this device, with no user kept on the device
        BBSSDKCache.getCacheInstance().setBufferedUser(null);
        Bbs.Answer<ForumThread> created = Bbs.answer(cb -> forum.createThread(2, "新帖", "内容", 0, 0, null, null, null, null, true, cb));
        // Checks that the callback ran exactly once, not only that it ran.
        assertEquals(1, created.calls);
        // The server still credits the thread to the registered user after the user kept on the
        // device was cleared.
        assertEquals(me.userName, created.result.author);
        ArrayList<ForumThread> latest = Bbs.call(cb -> forum.getThreadListByForumId(2, "latest", "createdOn", 1, 20, true, cb));
        assertEquals("新帖", latest.get(0).subject);
        ArrayList<ForumThread> digest = Bbs.call(cb -> forum.getThreadListByForumId(2, "digest", "createdOn", 1, 20, true, cb));
        assertEquals(1, digest.size());
        ForumThread detail = Bbs.call(cb -> forum.getThreadDetailsByThreadId(2, 2, true, cb));
        assertEquals("雨夜的电话（接龙）", detail.subject);

        ArrayList<ForumPost> posts = Bbs.call(cb -> forum.getPostListByThreadId(2, 2, 0, 1, 20, true, cb));
        ForumPost quoted = posts.get(0);
        // Replies quoting the first post; the reply's prePost must carry that post's createdOn and
        // author.
        ForumPost reply = Bbs.call(cb -> forum.createPost(2, 2, quoted, "接一句", null, null, null, null, true, cb));
        assertEquals(quoted.createdOn, reply.prePost.createdOn);
        assertEquals(quoted.author, reply.prePost.author);
        ArrayList<ForumPost> after = Bbs.call(cb -> forum.getPostListByThreadId(2, 2, 0, 1, 20, true, cb));
        // The thread now has exactly one more post.
        assertEquals(posts.size() + 1, after.size());

        // Writes a small PNG from fixed bytes into a temp file, so uploadImage gets a real file
        // path.
        File picture = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAFElEQVR4nGP8z8DwnwEKmBiQAAAZlQEBpyrHQwAAAABJRU5ErkJggg=="));
        }
        String url = Bbs.call((APICallback<String> cb) -> forum.uploadImage(picture.getPath(), false, cb));
        // The URL is also the assertion message, so a failure shows what came back.
        assertTrue(url, url.startsWith(BaseUserApi.getBaseUrl() + "/files/upload/"));
    }

    @Test
    public void userCalls() throws Exception {
        // A wrong password reaches onError with status 501.
        Bbs.Answer<User> wrong = Bbs.answer(cb -> user.login("amu", "nope", -1, null, null, null, true, cb));
        assertEquals(501, wrong.status);
        // This login succeeds at the callback level, yet the returned User has errorCode 605 and a
        // security question.
        User asked = Bbs.call(cb -> user.login("xiaoyu", "pass123", -1, null, null, null, true, cb));
        assertEquals(605, asked.errorCode);
        assertEquals("你的小学叫什么名字？", asked.questionList.get(0).question);
        // Repeats the login with 3 and an answer text instead of -1 and null; the answer is user
        // 2, who also becomes the current user.
        User answered = Bbs.call(cb -> user.login("xiaoyu", "pass123", 3, "实验小学", null, null, true, cb));
        assertEquals(2, answered.uid);
        assertEquals(2, user.getCurrentUser().uid);
        // Another seeded account also comes back through onSuccess, with errorCode 606.
        assertEquals(606, Bbs.call((APICallback<User> cb) -> user.login("newbie", "pass123", -1, null, null, null, true, cb)).errorCode);

        User me = newUser();
        // Registering replaced the earlier login, so the new account is now the current user.
        assertEquals(me.uid, user.getCurrentUser().uid);
        assertTrue(Bbs.call((APICallback<Boolean> cb) -> user.followUser(3, false, cb)));
        // Following one's own uid fails with status 504.
        assertEquals(504, Bbs.answer((APICallback<Boolean> cb) -> user.followUser(me.uid, false, cb)).status);
        // With null as the first argument, the list is the current user's; its first entry is the
        // user followed just above.
        List<Following> following = Bbs.call(cb -> user.getFollowingList(null, 1, 20, false, cb));
        assertEquals("amu", following.get(0).userName);
        List<Follower> followers = Bbs.call(cb -> user.getFollowersList(3, 1, 20, false, cb));
        assertEquals(me.userName, followers.get(0).userName);
        // The field is read as the model spells it.
        assertEquals(1, Bbs.call((APICallback<UserOperations> cb) -> user.getUserOperations(null, true, cb)).firends);
        assertTrue(Bbs.call((APICallback<User> cb) -> user.getUserInfo(3, true, cb)).follow);

        FavoriteReturn favorite = Bbs.call(cb -> user.favoritePost(3, 5, true, cb));
        ArrayList<FavoriteThread> favorites = Bbs.call(cb -> user.getFavoritePostList(1, 20, true, cb));
        assertEquals("希望增加夜间模式", favorites.get(0).subject);
        // Unfavoriting uses the favid returned by favoritePost, and the list is empty afterwards.
        assertTrue(Bbs.call((APICallback<Boolean> cb) -> user.unfavoritePost(favorite.favid, true, cb)));
        assertTrue(Bbs.call((APICallback<ArrayList<FavoriteThread>> cb) -> user.getFavoritePostList(1, 20, true, cb)).isEmpty());

        // The new thread must come first in both the personal list and a thread search for its
        // message text.
        ForumThread mine = Bbs.call(cb -> forum.createThread(3, "我的帖子", "等回复", 0, 0, null, null, null, null, true, cb));
        ArrayList<ForumThread> threads = Bbs.call(cb -> user.getPersonalPostList(null, 1, 20, true, cb));
        assertEquals(mine.tid, threads.get(0).tid);
        ArrayList<Object> found = Bbs.call(cb -> user.searchPosts("等回复", UserAPI.SEARCH_TYPE.THREAD, 1, 20, true, cb));
        assertEquals(mine.tid, ((ForumThread) found.get(0)).tid);

        HashMap<String, Object> params = new HashMap<>();
        params.put("aid", 5);
        // doPostRequest takes a RequestCallback rather than an APICallback, so Bbs.answer can't
        // wrap it; an Answer is filled by hand instead, and Bbs.await waits until calls is above
        // zero.
        Bbs.Answer<Map<String, Object>> raw = new Bbs.Answer<>();
        user.doPostRequest(BaseUserApi.getBaseUrl() + "/v2/portal/detail", params, null, new RequestCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(API api, int action, Map<String, Object> result) {
                raw.result = result;
                raw.calls++;
            }

            @Override
            public void onFailure(API api, int action, int status, Throwable t) {
                raw.status = status;
                raw.calls++;
            }
        }, true);
        Bbs.await(raw);
        // The raw reply is an untyped map; the article sits under "res" as a nested map.
        assertEquals("旁白的用法", ((Map<String, Object>) raw.result.get("res")).get("title"));

        // After logout, getCurrentUser must throw NoBufferedUserException.
        assertTrue(Bbs.call((APICallback<Boolean> cb) -> user.logout(true, cb)));
        try {
            user.getCurrentUser();
            fail("still signed in");
        } catch (NoBufferedUserException expected) {
            // signed out
        }
        // After logout, the notification list fails with 111, the same status as the thread
        // created before any registration.
        assertEquals(111, Bbs.answer((APICallback<ArrayList<Notification>> cb) -> user.getNotificationList(1, 20, true, cb)).status);
    }
}
