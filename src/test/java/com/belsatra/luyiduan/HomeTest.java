package com.belsatra.luyiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belsatra.luyiduan.testing.App;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void server() {
        App.startServer();
    }

    @Test
    public void homeShowsBannerAndGrid() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        App.waitFor("the grid", () -> App.count(grid) == 20);
        Banner banner = home.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        App.waitFor("the banner", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
        System.out.println(App.texts(home.getWindow().getDecorView()));
    }
}
