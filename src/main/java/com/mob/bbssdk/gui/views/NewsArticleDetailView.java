/*
 * Shows a news article and its comments inside a web view and sends replies to it. The constructor
 * wires the news API, the content view and the JavaScript bridge, then loads a bundled HTML page.
 * setNewsArticle then fetches the full article and the first page of comments in two separate
 * requests, and each reply calls render so the page pulls fresh data through getArticle and
 * getComments. Replies go through onCommentClick, which checks the rights, asks for the text and
 * hands off to send; a failed send is stored with SendNewsArticleCommentManager for retry.
 */
package com.mob.bbssdk.gui.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.api.user.NewsApiImpl;
import com.mob.bbssdk.gui.utils.SendNewsArticleCommentManager;
import com.mob.bbssdk.gui.utils.ToastUtils;
import com.mob.bbssdk.impl.BBSSDKCache;
import com.mob.bbssdk.impl.internal.ApiResponseProcessor;
import com.mob.bbssdk.model.NewsArticle;
import com.mob.bbssdk.model.NewsArticleComment;
import com.mob.bbssdk.model.NewsCategory;
import com.mob.bbssdk.model.User;
import com.mob.tools.utils.ResHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An article in a web view: the page script reads the article and its comments through the bridge "BBSNews" and
 * is told to render when they arrive. Replies are sent with the news API; the send status (1 sending, 2 sent,
 * 3 failed) goes to updateSendButton.
 */
public class NewsArticleDetailView extends FrameLayout {
    protected WebView webView;
    protected NewsArticle newsArticle;
    protected NewsCategory category;
    protected JsInterfaceNewsArticle jsInterfaceNewsArticle;
    private final List<NewsArticleComment> comments = new ArrayList<>();
    private final NewsApiImpl newsApi = new NewsApiImpl();

    public NewsArticleDetailView(Context context) {
        this(context, null);
    }

    public NewsArticleDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public NewsArticleDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installed in the constructor so it is in place before setNewsArticle makes any request.
        newsApi.setResponseCallback(new ApiResponseProcessor());
        View content = buildContentView(context);
        addView(content);
        // Found by the id named webView, so an overriding buildContentView must include a WebView
        // that carries that id.
        webView = content.findViewById(ResHelper.getIdRes(context, "webView"));
        webView.getSettings().setJavaScriptEnabled(true);
        jsInterfaceNewsArticle = new JsInterfaceNewsArticle();
        // The page script reaches the methods marked @JavascriptInterface under the name BBSNews.
        webView.addJavascriptInterface(jsInterfaceNewsArticle, "BBSNews");
        // Loaded before any data exists; until the article arrives, getArticle answers the string
        // null.
        loadNativeHtml();
        // Status 0 starts the send control idle.
        updateSendButton(0, null);
    }

    /** The content: without a theme, the web view alone. */
    protected View buildContentView(Context context) {
        WebView view = new WebView(context);
        view.setId(ResHelper.getIdRes(context, "webView"));
        return view;
    }

    protected void loadNativeHtml() {
        webView.loadUrl("file:///android_asset/bbssdk/news/html0/details/html/index.html");
    }

    /** The article changed: a theme updates its chrome here. */
    protected void newsArticleUpdated() {
    }

    /** Shows the send status: 1 sending, 2 sent, 3 failed, anything else idle. */
    protected void updateSendButton(int status, NewsArticleComment comment) {
    }

    /** Loads the article and its comments. */
    public void setNewsArticle(NewsArticle article) {
        newsArticle = article;
        newsArticleUpdated();
        // Only the aid of the given article is used; the reply replaces newsArticle wholesale, so
        // later code sees the server's fields.
        newsApi.getNewsArticleDetail(article.aid, true, new APICallback<NewsArticle>() {
            @Override
            public void onSuccess(API api, int action, NewsArticle result) {
                newsArticle = result;
                newsArticleUpdated();
                updateSendButton(0, null);
                // The two requests may finish in either order; each calls render, and the page
                // rereads both the article and the comments every time.
                render();
            }

            @Override
            public void onError(API api, int action, int errorCode, Throwable details) {
                ToastUtils.showToast(getContext(), details.getMessage());
            }
        });
        // First page of 20 comments; a failure leaves the list as it was.
        newsApi.getCommentListByArticleId(article.aid, 20, 1, true, new APICallback<ArrayList<NewsArticleComment>>() {
            @Override
            public void onSuccess(API api, int action, ArrayList<NewsArticleComment> result) {
                // Cleared before refilling, so a repeated setNewsArticle does not duplicate
                // comments.
                comments.clear();
                comments.addAll(result);
                render();
            }

            @Override
            public void onError(API api, int action, int errorCode, Throwable details) {
            }
        });
    }

    private void render() {
        webView.evaluateJavascript("render()", null);
    }

    /** Whether a reply may be sent now: the article is loaded and open to comments (and, if asked, a user is in). */
    protected boolean checkIsAllowToReply(boolean showTip, boolean needLogin) {
        if (newsArticle == null) {
            return false;
        }
        // Any allowcomment value other than 1, on the category when one is set or on the article,
        // closes replies.
        if ((category != null && category.allowcomment != 1) || newsArticle.allowcomment != 1) {
            if (showTip) {
                ToastUtils.showToast(getContext(), getContext().getString(ResHelper.getStringRes(getContext(), "bbs_notallowcomment")));
            }
            return false;
        }
        // needLogin false skips the sign-in check, so a caller can test the comment rights alone.
        if (needLogin && signedIn() == null) {
            if (showTip) {
                ToastUtils.showToast(getContext(), getContext().getString(ResHelper.getStringRes(getContext(), "bbs_error_code_111")));
            }
            return false;
        }
        return true;
    }

    /**
     * Any exception from the cache counts as no user and yields null.
     */
    private static User signedIn() {
        try {
            return BBSSDKCache.getCacheInstance().getBufferedUser();
        } catch (Exception e) {
            return null;
        }
    }

    /** Asks for the reply's text, then sends it. */
    protected void onCommentClick(final NewsArticleComment comment) {
        if (!checkIsAllowToReply(true, true)) {
            return;
        }
        final EditText input = new EditText(getContext());
        input.setHint(ResHelper.getStringRes(getContext(), "bbs_writecomment_hint"));
        new AlertDialog.Builder(getContext())
                .setView(input)
                .setPositiveButton(ResHelper.getStringRes(getContext(), "bbs_viewthreaddetail_btn_send"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is stored on the caller's comment object; blank or
                        // whitespace-only input closes the dialog without sending.
                        comment.message = input.getText().toString();
                        if (!comment.message.trim().isEmpty()) {
                            send(comment);
                        }
                    }
                })
                .setNegativeButton(ResHelper.getStringRes(getContext(), "bbs_cancel"), null)
                .show();
    }

    private void send(final NewsArticleComment comment) {
        // Status 1 is shown before the request, so the user sees the sending state at once.
        updateSendButton(1, comment);
        // The uid comes from the cached user, whose presence onCommentClick checked before the
        // first send.
        newsApi.addNewsArticleComment(newsArticle.aid, signedIn().uid, comment.message, comment.fromType, null, null,
                null, null, true, new APICallback<NewsArticleComment>() {
                    @Override
                    public void onSuccess(API api, int action, NewsArticleComment sent) {
                        // Index 0 puts the new reply first in what getComments returns.
                        comments.add(0, sent);
                        updateSendButton(2, sent);
                    }

                    @Override
                    public void onError(API api, int action, int errorCode, Throwable details) {
                        // The stored retry calls send again with the same comment, so a resend
                        // repeats the full cycle: status 1, the request, then 2 or 3.
                        SendNewsArticleCommentManager.setFailed(new Runnable() {
                            @Override
                            public void run() {
                                send(comment);
                            }
                        });
                        updateSendButton(3, comment);
                    }
                });
    }

    /**
     * Only username, message, avatar and dateline reach the page; a JSONException is rethrown
     * unchecked, so callers need no handler.
     */
    static JSONObject toJson(NewsArticleComment c) {
        JSONObject json = new JSONObject();
        try {
            json.put("username", c.username).put("message", c.message).put("avatar", c.avatar).put("dateline", c.dateline);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** The bridge between the article page's script and this view. */
    public class JsInterfaceNewsArticle {

        @JavascriptInterface
        public String getArticle() throws JSONException {
            // The string null parses to a JavaScript null, so the page can tell that the article
            // has not arrived yet.
            if (newsArticle == null) {
                return "null";
            }
            return new JSONObject().put("title", newsArticle.title).put("author", newsArticle.author)
                    .put("dateline", newsArticle.dateline).put("content", newsArticle.content)
                    .put("viewnum", newsArticle.viewnum).put("commentnum", newsArticle.commentnum).toString();
        }

        @JavascriptInterface
        public String getComments() {
            JSONArray list = new JSONArray();
            for (NewsArticleComment c : comments) {
                list.put(toJson(c));
            }
            return list.toString();
        }

        /** Scrolls the page to the comments. */
        public void gotoComment() {
            // Called from Java; it runs the page's gotoComment function, and evaluateJavascript
            // must be called on the UI thread.
            webView.evaluateJavascript("gotoComment()", null);
        }

        /** Shows a new comment at the top of the page's comments. */
        public void addComment(NewsArticleComment comment) {
            // The JSON object's text becomes a JavaScript object literal argument, e.g.
            // addComment({"message":"hi",...}).
            webView.evaluateJavascript("addComment(" + toJson(comment) + ")", null);
        }
    }
}
