package com.belsatra.luyiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsatra.luyiduan.bean.DialogBean;
import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.list.CommentPieceActivity;
import com.belsatra.luyiduan.tabmain.SecondLayerFragment;
import com.belsatra.luyiduan.testing.App;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final TestRule app = App.rule();

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static RecyclerView grid(HomeActivity home) {
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Twenty rows mark the first page of the recommended list.
        App.waitFor("the grid", () -> App.count(grid) == 20);
        return grid;
    }

    @Test
    public void homeShowsBannerAndTwoColumnGrid() {
        HomeActivity home = home();
        RecyclerView grid = grid(home);
        Banner banner = home.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        App.waitFor("the banner", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
        assertEquals(2, ((android.support.v7.widget.StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The first card's title must be the first title of page 1.
        assertEquals(App.titles("/recommendList?page=1").get(0),
                ((TextView) grid.getChildAt(0).findViewById(R.id.remen_title)).getText().toString());
    }

    @Test
    public void reachingTheEndLoadsTheNextPage() {
        RecyclerView grid = grid(home());
        int total = 20 + App.titles("/recommendList?page=2").size();
        // Each poll scrolls another 5000 px, so the list keeps reaching its end until page 2 is in
        // and the count is 20 plus page 2's size.
        App.waitFor("the second page", () -> {
            grid.scrollBy(0, 5000);
            return App.count(grid) == total;
        });
    }

    private static ViewGroup categoryTabs(HomeActivity home) {
        // Tab 1 of the home indicator opens the category page; its tab strip is ready once it
        // shows 6 categories.
        ViewGroup homeTabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_indicator)).getChildAt(0);
        homeTabs.getChildAt(1).performClick();
        App.waitFor("the category page", () -> home.findViewById(R.id.fragment_tabmain_indicator) != null);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.fragment_tabmain_indicator)).getChildAt(0);
        App.waitFor("the category tabs", () -> tabs.getChildCount() == 6);
        return tabs;
    }

    @Test
    public void categoryTabsComeFromTheServerThenFromTheCache() {
        int before = AppServer.hits("/getCategory");
        ViewGroup tabs = categoryTabs(home());
        assertEquals("恋爱", ((TextView) tabs.getChildAt(0)).getText().toString());
        // The first home asks the server for categories exactly once.
        assertEquals(before + 1, AppServer.hits("/getCategory"));
        assertEquals("/getCategory", MyApplication.cacheController.getAllTasks().get(0).getId());

        ViewGroup again = categoryTabs(home());
        assertEquals("日常", ((TextView) again.getChildAt(5)).getText().toString());
        // A second home shows all six tabs without a new request, so the tabs came from the cache.
        assertEquals(before + 1, AppServer.hits("/getCategory"));
    }

    @Test
    public void aCategoryTabListsThatCategorysPieces() {
        HomeActivity home = home();
        ViewGroup tabs = categoryTabs(home);
        // Tab index 2 is CategoryId 3, since currentCategory matches CategoryId to the pager's
        // current item + 1.
        tabs.getChildAt(2).performClick();
        App.waitFor("the 搞笑 list", () -> {
            RecyclerView list = visibleCategoryList(home);
            return list != null && App.count(list) > 0;
        });
        List<PieceBean> pieces = categoryPieces(home);
        List<String> titles = App.titles("/categoryList?CategoryId=3");
        assertTrue(titles.size() >= 5);
        assertEquals(titles.size(), pieces.size());
        for (int i = 0; i < pieces.size(); i++) {
            assertEquals(titles.get(i), pieces.get(i).getTitle());
            // Commas around the tag list make 3 match only as a whole id: "13,3" becomes ",13,3,"
            // and matches, while "13" becomes ",13," and does not.
            assertTrue(pieces.get(i).getTitle(), ("," + pieces.get(i).getTags_list() + ",").contains(",3,"));
        }
    }

    private static SecondLayerFragment currentCategory(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.fragment_tabmain_viewPager);
        // Several SecondLayerFragments can exist at once; only one that is visible, has a view and
        // whose CategoryId is the current item + 1 counts.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecondLayerFragment && f.getUserVisibleHint() && f.getView() != null
                    && f.getArguments().getInt("CategoryId") == pager.getCurrentItem() + 1) {
                return (SecondLayerFragment) f;
            }
        }
        return null;
    }

    private static RecyclerView visibleCategoryList(HomeActivity home) {
        SecondLayerFragment f = currentCategory(home);
        return f == null ? null : (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    private static List<PieceBean> categoryPieces(HomeActivity home) {
        try {
            // Reads the fragment's private collection field so the loaded pieces can be compared
            // one by one with the server's titles.
            java.lang.reflect.Field field = SecondLayerFragment.class.getDeclaredField("collection");
            field.setAccessible(true);
            return (List<PieceBean>) field.get(currentCategory(home));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void rankingButtonsOpenTheirLists() {
        HomeActivity home = home();
        // Each button's expected title and api path, in the same order as buttons.
        String[][] expected = {{"评论排行", "/commentPieceList"}, {"点赞排行", "/likePieceList"}, {"随机阅读", "/randList"}};
        int[] buttons = {R.id.bang_pinglun, R.id.bang_like, R.id.bang_suiji};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            // Each button starts CommentPieceActivity with its path in the api extra, and the list
            // is then built from that intent.
            assertEquals(expected[i][1], intent.getStringExtra("api"));
            CommentPieceActivity list = Robolectric.buildActivity(CommentPieceActivity.class, intent).setup().get();
            assertEquals(expected[i][0], ((TextView) list.findViewById(R.id.title_text)).getText().toString());
            RecyclerView rows = list.findViewById(R.id.recyclerView);
            App.waitFor(expected[i][0], () -> App.count(rows) == 20 && rows.getChildCount() > 0);
            // Titles are compared for the first two lists only; for 随机阅读 only the 20 rows are
            // checked.
            if (i < 2) {
                assertEquals(App.titles(expected[i][1]).get(0),
                        ((TextView) rows.getChildAt(0).findViewById(R.id.remen_title)).getText().toString());
            }
        }
    }

    @Test
    public void aRankingAsksNoPagePastItsLast() {
        HomeActivity home = home();
        home.findViewById(R.id.bang_pinglun).performClick();
        CommentPieceActivity list = Robolectric.buildActivity(CommentPieceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The total is pages 1 and 2 together, and loading is expected to stop there.
        int all = App.titles("/commentPieceList?page=1").size() + App.titles("/commentPieceList?page=2").size();
        App.waitFor("the short last page", () -> {
            rows.scrollBy(0, 5000);
            return App.count(rows) == all;
        });
        // The hit count is taken once everything is loaded; another scroll to the end followed by
        // App.settle must leave it unchanged.
        int asked = AppServer.hits("/commentPieceList");
        rows.scrollBy(0, 5000);
        App.settle();
        assertEquals(asked, AppServer.hits("/commentPieceList"));
    }

    @Test
    public void aBannerAnswerAfterTheHomeViewIsGoneIsDropped() {
        HomeActivity home = home();
        Banner banner = home.findViewById(R.id.banner);
        App.waitFor("the banner", () -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        android.support.v4.app.FragmentManager fragments = home.getSupportFragmentManager();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this is the home page at position 0.
        Fragment main = fragments.findFragmentByTag("android:switcher:" + R.id.home_viewPager + ":0");
        int before = AppServer.hits("/lunboList");
        // Detach, attach, detach: the home view is torn down again while a banner request made
        // after the hit count may still be pending.
        fragments.beginTransaction().detach(main).commitNow();
        fragments.beginTransaction().attach(main).commitNow();
        fragments.beginTransaction().detach(main).commitNow();
        // Waits for a /lunboList request beyond the earlier count to be answered while the view is
        // detached.
        App.answered("/lunboList", before);
    }

    @Test
    public void gridTapOpensThePieceAndItsDialogueLoads() {
        HomeActivity home = home();
        RecyclerView grid = grid(home);
        App.waitFor("rows", () -> grid.getChildCount() > 0);
        // Child 1 is the second card, so its piece must carry page 1's second title.
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        PieceBean piece = (PieceBean) intent.getSerializableExtra("piece");
        assertEquals(App.titles("/recommendList?page=1").get(1), piece.getTitle());
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        assertEquals(piece.getUserInfo().getNickname(),
                ((TextView) read.findViewById(R.id.author_name)).getText().toString());
        RecyclerView dialogue = read.findViewById(R.id.rementuijian);
        App.waitFor("the first line", () -> App.count(dialogue) == 1 && dialogue.getChildCount() == 1);
        // The detail's content is itself a JSON string whose "content" array holds the dialogue
        // lines; the first line's text must appear in the first row.
        DialogBean first = JSON.parseArray(JSON.parseObject(ResultUtil.getData(App.call("/detail/" + piece.getId()),
                PieceBean.class).getData().getContent()).getString("content"), DialogBean.class).get(0);
        assertTrue(App.texts(dialogue.getChildAt(0)).contains(first.getText()));
    }
}
