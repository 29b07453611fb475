/*
 * Asserts on what the BBS screens show and send, using fixed server articles 1, 2, 4 and 5 and
 * fixed nearby places. article fetches by aid, detail opens the news detail page and returns only
 * after its WebView has rendered, and places opens the location page with a caller that records a
 * done flag plus the result map. Named views are looked up through Bbs.byName, while the location
 * and search pages are walked by child index, so these tests pin down those layouts.
 */
package com.mob.bbssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsatra.luyiduan.testing.App;
import com.mob.bbssdk.api.user.NewsApiImpl;
import com.mob.bbssdk.api.user.UserApiImpl;
import com.mob.bbssdk.gui.BBSViewBuilder;
import com.mob.bbssdk.gui.builder.ListViewItemBuilder;
import com.mob.bbssdk.gui.pages.location.amap.AMapPageMyLocation;
import com.mob.bbssdk.gui.pages.news.PageNewsArticleDetail;
import com.mob.bbssdk.model.BBSPoiItem;
import com.mob.bbssdk.model.NewsArticle;
import com.mob.bbssdk.model.User;
import com.mob.bbssdk.theme0news.page.Theme0NewsPageArticleDetail;
import com.mob.tools.FakeActivity;
import com.mob.tools.MobUIShell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BbsScreensTest {

    @Before
    public void setUp() throws Exception {
        Bbs.setUp();
    }

    private static NewsArticle article(long aid) {
        return Bbs.call(cb -> Bbs.api(new NewsApiImpl()).getNewsArticleDetail(aid, true, cb));
    }

    @Test
    public void newsRowShowsTitleAuthorTimeCountsAndPicture() {
        NewsArticle withPicture = article(4);
        ViewGroup parent = new FrameLayout(Bbs.host());
        View row = ListViewItemBuilder.getInstance().buildLayoutArticleView(withPicture, null, parent);
        // Expected texts in view order: article 4's three fixed strings, its date, then the 阅读 and
        // 评论 labels each followed by its count; dateline is in seconds, hence * 1000 before
        // formatting.
        assertEquals(Arrays.asList("怎样写好一段对话", "短句、留白、反转", "小鱼",
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(withPicture.dateline * 1000)), "阅读",
                String.valueOf(withPicture.viewnum), "评论", String.valueOf(withPicture.commentnum)), App.texts(row));
        // getIdentifier returns 0 for an unknown name, and findViewById would then give null,
        // failing the next line.
        int picture = row.getResources().getIdentifier("bbs_theme0_news_picAiv", "id", row.getContext().getPackageName());
        assertEquals(View.VISIBLE, row.findViewById(picture).getVisibility());

        NewsArticle noPicture = article(5);
        // Passing the old row back returns that same view rebound to article 5; the identity check
        // fails if the builder creates a new one.
        assertTrue(row == ListViewItemBuilder.getInstance().buildLayoutArticleView(noPicture, row, parent));
        assertEquals("旁白的用法", App.texts(row).get(0));
        // After rebinding, the picture view is GONE, so a reused row doesn't keep article 4's
        // visible picture.
        assertEquals(View.GONE, row.findViewById(picture).getVisibility());
    }

    private static MobUIShell detail(NewsArticle article) {
        PageNewsArticleDetail page = BBSViewBuilder.getInstance().buildPageNewsArticleDetail();
        // Fails at once if the builder returns another page type, whose view names the callers'
        // lookups might not find.
        assertTrue(page instanceof Theme0NewsPageArticleDetail);
        page.setNewsArticle(article);
        MobUIShell shell = Bbs.show(Bbs.host(), page, null);
        WebView web = (WebView) Bbs.byName(shell, "webView");
        // The page counts as loaded once the WebView's last script contains render; App.settle
        // then runs before the shell is returned.
        App.waitFor("the article", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("render"));
        App.settle();
        return shell;
    }

    /**
     * Throws ClassCastException if the named view isn't a TextView.
     */
    private static String text(Activity activity, String id) {
        return ((TextView) Bbs.byName(activity, id)).getText().toString();
    }

    private static boolean shown(Activity activity, String id) {
        return Bbs.byName(activity, id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void detailPageShowsTheArticleAndSendsAReply() throws Exception {
        NewsArticle article = article(1);
        MobUIShell page = detail(article);
        WebView web = (WebView) Bbs.byName(page, "webView");
        // BBSNews is the JavaScript interface registered on the WebView; its methods are called by
        // reflection because only Object is known here.
        Object bridge = shadowOf(web).getJavascriptInterface("BBSNews");
        assertTrue(String.valueOf(bridge.getClass().getMethod("getArticle").invoke(bridge)).contains("论坛上线啦"));
        // before is kept to show that the comments JSON grows after the reply.
        String before = String.valueOf(bridge.getClass().getMethod("getComments").invoke(bridge));
        assertEquals(String.valueOf(article.commentnum), text(page, "tvCommentNum"));

        Bbs.byName(page, "rlReply").performClick();
        // With no signed-in user, the first tap only shows the 请先登录 toast; the user is registered
        // afterwards and the tap repeated.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        User me = Bbs.call(cb -> Bbs.api(new UserApiImpl()).register("reader" + System.nanoTime() % 100000, "pw123",
                "r" + System.nanoTime() + "@bbs.example", null, null, true, cb));
        Bbs.byName(page, "rlReply").performClick();
        // getLatestDialog returns the most recently shown dialog, here the one opened by the
        // second tap.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("第一条回复");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("the reply", () -> shown(page, "rlReplySuccess"));
        // The count label goes from commentnum to commentnum + 1, e.g. 3 to 4.
        assertEquals(String.valueOf(article.commentnum + 1), text(page, "tvCommentNum"));
        // The new comment is pushed into the page through an addComment(...) script that carries
        // the reply text.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("addComment("));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("第一条回复"));
        String after = String.valueOf(bridge.getClass().getMethod("getComments").invoke(bridge));
        // The new comment comes first in the bridge's list and carries the registered user's name.
        assertTrue(after.startsWith("[{\"username\":\"" + me.userName + "\""));
        assertTrue(after.length() > before.length());
        // After 3 seconds of main-looper time the reply bar is shown again and the success view
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(page, "rlReply"));
        assertFalse(shown(page, "rlReplySuccess"));
    }

    @Test
    public void closedCommentsMakeTheReplyBarSaySo() {
        MobUIShell page = detail(article(2));
        // Article 2's reply bar reads 评论已关闭 and can't be clicked, so no dialog opens.
        assertEquals("评论已关闭", text(page, "tvReply"));
        assertFalse(Bbs.byName(page, "rlReply").isClickable());
    }

    private static MobUIShell places(HashMap<String, Object> result) {
        return Bbs.show(Bbs.host(), new AMapPageMyLocation(), new FakeActivity() {
            @Override
            public void onResult(HashMap<String, Object> data) {
                // done is recorded before the data is copied, so a result without bbsPoiItem still
                // shows that the page answered.
                result.put("done", true);
                result.putAll(data);
            }
        });
    }

    private static TextView confirm(MobUIShell page) {
        // The confirm button is the third child of the first child of the content root's first
        // child.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
    }

    @Test
    public void placePageListsNearbyPlacesAndReturnsThePick() {
        Bbs.deviceAt(39.9087, 116.3975);
        HashMap<String, Object> result = new HashMap<>();
        MobUIShell page = places(result);
        ListView list = (ListView) Bbs.byName(page, "locationListView");
        // Exactly four rows are expected: a null item at 0, then places from 1 on.
        App.waitFor("nearby places", () -> list.getCount() == 4);
        assertEquals(null, list.getItemAtPosition(0));
        assertEquals("天安门", ((BBSPoiItem) list.getItemAtPosition(1)).title);
        assertEquals("国家博物馆", ((BBSPoiItem) list.getItemAtPosition(2)).title);

        Bbs.byName(page, "searchLocation").performClick();
        // Robolectric doesn't launch the started activity, so the search shell is built from the
        // intent App.started returns.
        MobUIShell search = Robolectric.buildActivity(MobUIShell.class, App.started(page, MobUIShell.class)).setup().get();
        // This group holds the keyword EditText at index 0 and the results ListView at index 1.
        ViewGroup searchContent = (ViewGroup) ((ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ((EditText) searchContent.getChildAt(0)).setText("王府井");
        ListView found = (ListView) searchContent.getChildAt(1);
        // The keyword 王府井 yields exactly one result.
        App.waitFor("the search", () -> found.getCount() == 1);
        shadowOf(found).performItemClick(0);
        // The pick must appear as row 1 of the original list before it is confirmed.
        App.waitFor("the pick first", () -> "王府井书店".equals(((BBSPoiItem) list.getItemAtPosition(1)).title));
        confirm(page).performClick();
        assertEquals("王府井书店", ((BBSPoiItem) result.get("bbsPoiItem")).title);

        // Second run: tapping row 0, the null item, then confirming returns a result that has done
        // set but no bbsPoiItem.
        HashMap<String, Object> none = new HashMap<>();
        MobUIShell again = places(none);
        ListView rows = (ListView) Bbs.byName(again, "locationListView");
        App.waitFor("nearby places", () -> rows.getCount() > 1);
        shadowOf(rows).performItemClick(0);
        confirm(again).performClick();
        assertEquals(true, none.get("done"));
        assertNull(none.get("bbsPoiItem"));
    }

    @Test
    public void placePageWithoutPermissionSaysSo() {
        Bbs.show(Bbs.host(), new AMapPageMyLocation(), null);
        // Without Bbs.deviceAt the page only reports missing permission by toast; waitFor polls
        // because the toast appears after show returns.
        App.waitFor("the toast", () -> "没有定位权限".equals(ShadowToast.getTextOfLatestToast()));
    }
}
