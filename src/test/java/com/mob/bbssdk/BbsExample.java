/*
 * Runs one scripted session through the three API objects, each wrapped by Bbs.api, with Bbs.call
 * turning every callback-style request into a returned value so the steps read top to bottom.
 * Results chain forward: the first category feeds the article list, the last listed article's aid
 * fetches its detail, and the registered user's name and uid feed the login, comment and profile
 * calls. The forum half walks from the top forum list to the first sub-forum, its first thread and
 * that thread's posts before writing a new thread and a reply. Logout is the final step, so any
 * call added after it runs after the session ends.
 */
package com.mob.bbssdk;

import com.mob.bbssdk.api.ForumAPI;
import com.mob.bbssdk.api.NewsAPI;
import com.mob.bbssdk.api.UserAPI;
import com.mob.bbssdk.api.user.ForumApiImpl;
import com.mob.bbssdk.api.user.NewsApiImpl;
import com.mob.bbssdk.api.user.UserApiImpl;
import com.mob.bbssdk.model.BBSSettings;
import com.mob.bbssdk.model.FavoriteReturn;
import com.mob.bbssdk.model.ForumForum;
import com.mob.bbssdk.model.ForumPost;
import com.mob.bbssdk.model.ForumThread;
import com.mob.bbssdk.model.NewsArticle;
import com.mob.bbssdk.model.NewsArticleComment;
import com.mob.bbssdk.model.NewsCategory;
import com.mob.bbssdk.model.NewsLikeReturn;
import com.mob.bbssdk.model.Notification;
import com.mob.bbssdk.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The BBS client library's example (README): an app's calls to news, forum and user APIs against the stand-in BBS
 * server, printing what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class BbsExample {

    @Test
    public void run() throws Exception {
        Bbs.setUp();
        NewsAPI news = Bbs.api(new NewsApiImpl());
        ForumAPI forum = Bbs.api(new ForumApiImpl());
        UserAPI user = Bbs.api(new UserApiImpl());

        // The explicit APICallback<BBSSettings> type lets Java infer the result type when a field
        // is read inline; lines that assign to a declared variable get it from the target type
        // instead.
        System.out.println("settings portal: " + Bbs.call((APICallback<BBSSettings> cb) -> news.getSettings(true, cb)).portal);
        ArrayList<NewsCategory> categories = Bbs.call(cb -> news.getNewsCategories(true, cb));
        // categories.get(0) assumes at least one category; an empty list throws
        // IndexOutOfBoundsException here and on the following lines.
        System.out.println("categories: " + categories.size() + ", first " + categories.get(0).catname);
        // This list call passes 1 then 20, while the comment list call below passes 20 then 1, so
        // check each method's parameter order before editing either.
        ArrayList<NewsArticle> articles = Bbs.call(cb -> news.getNewsArticleListByCategoryId(categories.get(0).catid, 1, 20, true, cb));
        System.out.println("articles in " + categories.get(0).catname + ": " + articles.size());
        // Reads the last article of the fetched page, index size - 1, so a page of 20 gives index
        // 19; an empty page gives -1 and throws.
        NewsArticle article = Bbs.call(cb -> news.getNewsArticleDetail(articles.get(articles.size() - 1).aid, true, cb));
        System.out.println("article: " + article.title + " / " + article.content);
        ArrayList<NewsArticleComment> comments = Bbs.call(cb -> news.getCommentListByArticleId(article.aid, 20, 1, true, cb));
        System.out.println("comments: " + comments.size());

        // System.nanoTime() % 100000 appends up to five digits so repeated runs don't reuse a
        // name, e.g. nanoTime 123456789 gives example56789; the e-mail uses the full nanoTime.
        User me = Bbs.call(cb -> user.register("example" + System.nanoTime() % 100000, "secret1", "ex" + System.nanoTime() + "@bbs.example", null, null, true, cb));
        System.out.println("registered: " + me.userName + " uid " + me.uid);
        // Logs in with the name returned by register and the same password, secret1, given there.
        System.out.println("logged in: " + Bbs.call((APICallback<User> cb) -> user.login(me.userName, "secret1", -1, null, null, null, true, cb)).userName);
        System.out.println("like: click1 = " + Bbs.call((APICallback<NewsLikeReturn> cb) -> news.likeNewsArticle(article.aid, 1, true, cb)).click1);
        // Comments as the registered user by passing me.uid explicitly; the reply's message field
        // is what gets printed.
        System.out.println("comment: " + Bbs.call((APICallback<NewsArticleComment> cb) -> news.addNewsArticleComment(article.aid, me.uid, "好文章", "Robolectric", null, null, null, null, true, cb)).message);

        // getForumList is called twice: with 0 here, then with the first result's fid, and boards
        // holds that second list.
        ArrayList<ForumForum> forums = Bbs.call(cb -> forum.getForumList(0, true, cb));
        System.out.println("forums: " + forums.size() + ", first " + forums.get(0).name);
        ArrayList<ForumForum> boards = Bbs.call(cb -> forum.getForumList(forums.get(0).fid, true, cb));
        ArrayList<ForumThread> threads = Bbs.call(cb -> forum.getThreadListByForumId(boards.get(0).fid, "latest", "createdOn", 1, 20, true, cb));
        System.out.println("threads in " + boards.get(0).name + ": " + threads.size());
        // The detail lookup needs both the board's fid and the thread's tid; the later calls take
        // fid and tid from the returned thread instead.
        ForumThread thread = Bbs.call(cb -> forum.getThreadDetailsByThreadId(boards.get(0).fid, threads.get(0).tid, true, cb));
        System.out.println("thread: " + thread.subject + " by " + thread.author);
        ArrayList<ForumPost> posts = Bbs.call(cb -> forum.getPostListByThreadId(thread.fid, thread.tid, 0, 1, 20, true, cb));
        System.out.println("posts: " + posts.size());
        // Creates a new thread on the same board; the reply on the next line goes to the existing
        // thread, not this new one.
        ForumThread created = Bbs.call(cb -> forum.createThread(boards.get(0).fid, "示例帖子", "来自示例", 0, 0, null, null, null, null, true, cb));
        System.out.println("new thread: " + created.tid + " " + created.subject);
        ForumPost reply = Bbs.call(cb -> forum.createPost(thread.fid, thread.tid, null, "示例回复", null, null, null, null, true, cb));
        System.out.println("reply: " + reply.pid + " " + reply.message);

        System.out.println("profile: " + Bbs.call((APICallback<User> cb) -> user.getUserInfo(me.uid, true, cb)).nickName);
        // The cast narrows authorId to the int followUser takes; if authorId is a wider type, only
        // its low 32 bits survive.
        System.out.println("follow author " + thread.authorId + ": " + Bbs.call((APICallback<Boolean> cb) -> user.followUser((int) thread.authorId, true, cb)));
        System.out.println("favourite: favid " + Bbs.call((APICallback<FavoriteReturn> cb) -> user.favoritePost(thread.fid, thread.tid, true, cb)).favid);
        System.out.println("notifications: " + Bbs.call((APICallback<ArrayList<Notification>> cb) -> user.getNotificationList(1, 20, true, cb)).size());
        System.out.println("search 故事: " + Bbs.call((APICallback<ArrayList<Object>> cb) -> user.searchPosts("故事", UserAPI.SEARCH_TYPE.ALL, 1, 20, true, cb)).size());
        System.out.println("logout: " + Bbs.call((APICallback<Boolean> cb) -> user.logout(true, cb)));
    }
}
