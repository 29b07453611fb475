package com.mob.bbssdk.gui.pages.location;

import com.mob.bbssdk.gui.pages.BasePage;
import com.mob.bbssdk.model.BBSPoiItem;

/** The pick-a-place page: its result is "bbsPoiItem", the picked place or null for no place. */
public abstract class PageMyLocation extends BasePage {

    /** A place to start from instead of the device position. */
    public void setSearchPoiItem(BBSPoiItem poiItem) {
    }
}
