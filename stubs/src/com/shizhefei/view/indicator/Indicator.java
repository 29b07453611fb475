// Stand-in for shizhefei's ViewPagerIndicator, which no registry here serves: a tab strip that shows the tabs of
// an IndicatorViewPager, marks the selected one and reports taps.
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.List;

public interface Indicator {
    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    void setTabs(List<View> tabs);

    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnTransitionListener {
        void onTransition(View tab, boolean selected);
    }

    interface OnItemSelectedListener {
        void onItemSelected(int select);
    }
}
