package com.mob.bbssdk.gui.pages.location;

import com.mob.bbssdk.gui.pages.BasePage;

/** The search-for-a-place page: its result is "poiItem", the place picked from the matches. */
public abstract class PageSearchLocation extends BasePage {
    protected String currentCity;

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }
}
