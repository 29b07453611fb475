// Stand-in for shizhefei's ViewPagerIndicator: the bar drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

public interface ScrollBar {
    int getColor();

    int getHeight();
}
