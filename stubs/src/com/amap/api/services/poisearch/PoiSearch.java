// Stand-in for the AMap search library's place search, whose servers cannot be reached here: the places in the place
// data whose title holds the keyword, in the query's city when limited to it and within the bound when one is set,
// nearest to the bound's centre first, one page at a time. Code 1000 is success.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Comparator;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;
        boolean cityLimit;

        /**
         * This stub ignores the type argument, unlike the library, which narrows the search to
         * that place category.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Places.answer(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> found = new ArrayList<>();
                for (PoiItem place : Places.all()) {
                    boolean inCity = !query.cityLimit || query.city == null || query.city.isEmpty()
                            || query.city.equals(place.getCityName());
                    boolean inBound = bound == null || Places.distance(bound.center, place.getLatLonPoint()) <= bound.radius;
                    // This stub matches the keyword as a plain, case-sensitive substring of the
                    // title, so an empty keyword matches every place; the library's search is done
                    // by the service.
                    if (place.getTitle().contains(query.keyword) && inCity && inBound) {
                        found.add(place);
                    }
                }
                if (bound != null) {
                    found.sort(Comparator.comparingDouble((PoiItem p) -> Places.distance(bound.center, p.getLatLonPoint())));
                }
                int from = Math.min(found.size(), query.pageNum * query.pageSize);
                listener.onPoiSearched(new PoiResult(new ArrayList<>(found.subList(from,
                        Math.min(found.size(), from + query.pageSize)))), 1000);
            }
        });
    }
}
