/*
 * Builds the home screen: a top tab indicator tied to a two-page ViewPager, plus four buttons that
 * open the user's pages. onCreate sets the layout first, then calls Minit, so the shared context,
 * loading dialog and title view exist before anything else is wired. The pager adapter makes one
 * tab label per entry of TABS and picks each page's fragment by position. All four buttons route
 * to onClick, which does nothing unless a stored login exists.
 */
package com.belsatra.luyiduan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.luyiduan.login.InfoActivity;
import com.belsatra.luyiduan.tabmain.FirstLayerFragment;
import com.belsatra.luyiduan.tabmain.MainFragment;
import com.belsatra.luyiduan.util.LActivity;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * 首页：推荐 / 分类 两个tab，底部是我的作品、我的收藏、设置、个人资料的入口
 */
public class HomeActivity extends LActivity implements View.OnClickListener {
    private static final String[] TABS = {"推荐", "分类"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Minit(this);

        // The same selected colour is used for the tab text and the scroll bar below it, so the
        // two always match. Unselected tab text is gray.
        int selectColor = -14575885;
        int unSelectColor = Color.GRAY;
        Indicator indicator = $(R.id.home_indicator);
        // Tab text changes colour and size (16 and 14, selected then unselected) as the pager
        // scrolls between pages.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(16, 14));
        // The bar under the current tab uses the selected colour at a thickness of 4.
        indicator.setScrollBar(new ColorBar(this, selectColor, 4));
        ViewPager viewPager = $(R.id.home_viewPager);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count comes from TABS, so adding a label adds a page, and
                // getFragmentForPage must then handle the new index.
                return TABS.length;
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // The view is inflated with the container but not attached, because the indicator
                // adds it itself. The tab_top layout root must be a TextView, or this cast throws.
                TextView textView = (TextView) LayoutInflater.from(HomeActivity.this).inflate(R.layout.tab_top, container, false);
                textView.setText(TABS[position]);
                return textView;
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                // Position 0 gets MainFragment. Every other position gets a FirstLayerFragment,
                // which receives its tab name and index through arguments.
                if (position == 0) {
                    return new MainFragment();
                }
                FirstLayerFragment fragment = new FirstLayerFragment();
                Bundle bundle = new Bundle();
                bundle.putString(FirstLayerFragment.INTENT_STRING_TABNAME, TABS[position]);
                bundle.putInt(FirstLayerFragment.INTENT_INT_INDEX, position);
                fragment.setArguments(bundle);
                return fragment;
            }
        });

        // All four buttons share this activity as their listener. onClick tells them apart by view
        // id.
        $(R.id.my_list).setOnClickListener(this);
        $(R.id.my_collection).setOnClickListener(this);
        $(R.id.setting).setOnClickListener(this);
        $(R.id.my_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When no uuid is stored, iflogin has already opened the login screen, so the click is
        // simply dropped here.
        if (!iflogin()) {
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_list:
                intent.setClass(this, MyListActivity.class);
                break;
            case R.id.my_collection:
                intent.setClass(this, MyCollectionActivity.class);
                break;
            case R.id.setting:
                intent.setClass(this, SettingActivity.class);
                break;
            // The default branch covers my_info, and also any other view that registers this
            // listener; it opens InfoActivity.
            default:
                intent.setClass(this, InfoActivity.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * LActivity requires this hook; the home screen leaves it empty.
     */
    @Override
    public void dobusiness(Context mContext, int index) {

    }
}
