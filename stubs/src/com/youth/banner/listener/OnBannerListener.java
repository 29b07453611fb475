// Stand-in for the banner 1.x library (com.youth.banner), which no registry here serves: a tap on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
