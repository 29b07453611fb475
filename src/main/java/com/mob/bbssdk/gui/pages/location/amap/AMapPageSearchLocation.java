/*
 * Searches for places as the user types and returns the tapped one to the caller. Each text change
 * starts an asynchronous AMap search. The listener clears and refills two parallel lists, found
 * with the converted places and adapter with their titles, so a row position indexes straight into
 * found. A tap puts that place in the result map and closes the page.
 */
package com.mob.bbssdk.gui.pages.location.amap;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mob.bbssdk.gui.pages.location.PageSearchLocation;
import com.mob.bbssdk.model.BBSPoiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Finds places by keyword in the current city with AMap's place search; a tap returns the place as "poiItem". */
public class AMapPageSearchLocation extends PageSearchLocation {
	private EditText keyword;
	private ArrayAdapter<String> adapter;
	/**
	 * Kept in the same order as the adapter's titles; the click handler relies on that pairing.
	 */
	private final List<BBSPoiItem> found = new ArrayList<>();

	@Override
	protected View onCreateContentView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		keyword = new EditText(context);
		keyword.setHint(getStringRes("bbs_search_location"));
		layout.addView(keyword);
		ListView results = new ListView(context);
		adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		results.setAdapter(adapter);
		results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, Object> result = new HashMap<>();
				result.put("poiItem", found.get(position));
				setResult(result);
				finish();
			}
		});
		layout.addView(results);
		return layout;
	}

	@Override
	protected void onViewCreated(View contentView) {
		titleBar.setTitle(getStringRes("bbs_search_location"));
		titleBar.setLeftImageResource(getDrawableId("bbs_titlebar_back_black"));
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every keystroke searches again with the trimmed text.
				search(s.toString().trim());
			}
		});
	}

	private void search(String text) {
		// Blank text starts no search and leaves the last results on screen.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		PoiSearch.Query query = new PoiSearch.Query(text, "", currentCity);
		// When no city is known, the search is not confined to a city.
		query.setCityLimit(!TextUtils.isEmpty(currentCity));
		PoiSearch search = new PoiSearch(getContext(), query);
		search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult result, int code) {
				// Both lists are emptied first, so any code other than 1000 leaves an empty list.
				found.clear();
				adapter.clear();
				if (code == 1000) {
					for (PoiItem item : result.getPois()) {
						BBSPoiItem place = new BBSPoiItem();
						place.title = item.getTitle();
						place.snippet = item.getSnippet();
						place.city = item.getCityName();
						place.latitude = item.getLatLonPoint().getLatitude();
						place.longitude = item.getLatLonPoint().getLongitude();
						// The province is left out when it equals the city name, so a city named
						// the same at both levels, such as 北京市, appears once before the district
						// and snippet.
						place.address = (item.getProvinceName().equals(item.getCityName()) ? "" : item.getProvinceName())
								+ item.getCityName() + item.getAdName() + item.getSnippet();
						found.add(place);
						adapter.add(place.title);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPoiItemSearched(PoiItem item, int code) {
			}
		});
		// Results arrive later through the listener above.
		search.searchPOIAsyn();
	}
}
