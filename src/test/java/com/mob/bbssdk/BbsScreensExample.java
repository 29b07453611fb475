/*
 * Drives the BBS screens under Robolectric in three stages: a news list row built from article 4,
 * the article detail page where a newly registered user sends a comment through the reply dialog,
 * and the location page where a searched place is picked and confirmed. Each stage polls with
 * App.waitFor on a visible effect, such as a script run in the WebView, a view turning visible or
 * a list filling, because those effects arrive after the triggering call returns. Views without
 * names are reached by child index, so layout changes in those pages break this example.
 */
package com.mob.bbssdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.mob.bbssdk.theme0news.BBSTheme0News;
import com.mob.tools.FakeActivity;
import com.mob.tools.MobUIShell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The BBS screens' example (README): registers the theme, builds a news row, opens an article's page on the stand-in
 * BBS server and sends a reply, then picks a place on the pick-a-place page, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BbsScreensExample {

    @Test
    public void run() throws Exception {
        Bbs.setUp();
        BBSTheme0News.init();
        NewsArticle article = Bbs.call(cb -> Bbs.api(new NewsApiImpl()).getNewsArticleDetail(4, true, cb));
        Activity host = Bbs.host();
        // With null as the view to reuse the builder creates a new row; the FrameLayout is passed
        // as its parent.
        View row = ListViewItemBuilder.getInstance().buildLayoutArticleView(article, null, new FrameLayout(host));
        System.out.println("news row: " + App.texts(row));

        // The reply button needs a signed-in user: without one BbsScreensTest sees a 请先登录 toast
        // instead of the dialog.
        User me = Bbs.call(cb -> Bbs.api(new UserApiImpl()).register("screens" + System.nanoTime() % 100000, "pw123",
                "s" + System.nanoTime() + "@bbs.example", null, null, true, cb));
        PageNewsArticleDetail detail = BBSViewBuilder.getInstance().buildPageNewsArticleDetail();
        detail.setNewsArticle(article);
        // null means no caller receives a result from this page, unlike the location page below.
        MobUIShell detailShell = Bbs.show(host, detail, null);
        WebView web = (WebView) Bbs.byName(detailShell, "webView");
        // String.valueOf turns a missing script into "null", so the check stays false instead of
        // throwing until the page has run its render script.
        App.waitFor("the article", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("render"));
        System.out.println("detail page (" + detail.getClass().getSimpleName() + "): " + App.texts(detailShell.getWindow().getDecorView()));
        Bbs.byName(detailShell, "rlReply").performClick();
        // The reply button opens an AlertDialog whose view is the EditText filled on the next
        // line.
        AlertDialog reply = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(reply).getView()).setText("示例评论，来自 " + me.userName);
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // rlReplySuccess turning visible is the signal that the comment went through.
        App.waitFor("the reply", () -> Bbs.byName(detailShell, "rlReplySuccess").getVisibility() == View.VISIBLE);
        System.out.println("after the reply: " + App.texts(detailShell.getWindow().getDecorView()) + " / page script: "
                + shadowOf(web).getLastEvaluatedJavascript());

        // Must come before the location page opens; without it BbsScreensTest sees a no-permission
        // toast instead of nearby places.
        Bbs.deviceAt(39.9087, 116.3975);
        HashMap<String, Object> picked = new HashMap<>();
        AMapPageMyLocation places = new AMapPageMyLocation();
        // The FakeActivity passed as caller receives the page's result, and onResult copies it
        // into picked for the final print.
        MobUIShell placeShell = Bbs.show(host, places, new FakeActivity() {
            @Override
            public void onResult(HashMap<String, Object> data) {
                picked.putAll(data);
            }
        });
        ListView list = (ListView) Bbs.byName(placeShell, "locationListView");
        // More than one row is awaited because position 0 holds a null item; places start at
        // position 1.
        App.waitFor("nearby places", () -> list.getCount() > 1);
        System.out.println("nearby: " + list.getCount() + " rows, first place " + ((BBSPoiItem) list.getItemAtPosition(1)).title);
        Bbs.byName(placeShell, "searchLocation").performClick();
        // Robolectric doesn't launch started activities, so the search page's intent is taken with
        // App.started and the activity is built from it by hand.
        Intent searchIntent = App.started(placeShell, MobUIShell.class);
        MobUIShell searchShell = Robolectric.buildActivity(MobUIShell.class, searchIntent).setup().get();
        // The keyword field is the first child of the second child of the content root's first
        // child; the results list is its sibling at index 1.
        EditText keyword = (EditText) ((ViewGroup) ((ViewGroup) ((ViewGroup) searchShell.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1)).getChildAt(0);
        keyword.setText("景山");
        ListView results = (ListView) ((ViewGroup) keyword.getParent()).getChildAt(1);
        App.waitFor("search results", () -> results.getCount() > 0);
        shadowOf(results).performItemClick(0);
        // The tapped search result becomes row 1 of the original page's list; the TextView clicked
        // next, third child of that root's first child, confirms the pick and fills picked.
        App.waitFor("the pick first", () -> list.getCount() > 1 && "景山公园".equals(((BBSPoiItem) list.getItemAtPosition(1)).title));
        ((TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) placeShell.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0)).getChildAt(2)).performClick();
        // The pick is stored under bbsPoiItem; confirming with nothing chosen leaves it null, as
        // BbsScreensTest checks, which would throw here.
        System.out.println("confirmed: " + ((BBSPoiItem) picked.get("bbsPoiItem")).title + ", "
                + ((BBSPoiItem) picked.get("bbsPoiItem")).address);
    }
}
