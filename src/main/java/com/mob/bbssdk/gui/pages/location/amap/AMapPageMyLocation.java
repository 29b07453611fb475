/*
 * Lets the user pick a nearby place on a map and send it back. The device location, or a place
 * chosen by search, centres the camera; a reverse-geocode lookup then turns that centre point into
 * a list of nearby places, and the user picks one row to return. A marker pinned to the screen
 * centre marks the spot and hops each time a new point is looked up. The isSearch flag ties the
 * flow together: while it is set, camera moves start no new lookups, and the next lookup result
 * puts the searched place at the top of the list before the flag is cleared. Row 0 of the list
 * always means sending back no location.
 */
package com.mob.bbssdk.gui.pages.location.amap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mob.bbssdk.gui.pages.location.PageMyLocation;
import com.mob.bbssdk.gui.pages.location.PageSearchLocation;
import com.mob.bbssdk.gui.utils.ToastUtils;
import com.mob.bbssdk.model.BBSPoiItem;
import com.mob.tools.FakeActivity;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 基于高德SDK的“我的位置”页面
 * */
public class AMapPageMyLocation extends PageMyLocation implements AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener {
	private MapView mapView;
	private ListView locationListView;
	private TextView searchLocation;
	private LocationAdapter adapter;
	private AMap aMap;
	private Marker screenMarker;   // 地图中心marker
	private String currentCity;  // 当前城市
	private GeocodeSearch geocoderSearch;
	private BBSPoiItem searchPoiItem;  // 搜索选中的地址
	private boolean isSearch;  // 是否搜索附近

	/**
	 * Places from the latest reverse-geocode result; the same list object is handed to the
	 * adapter, so reordering it here changes the rows shown.
	 */
	private List<BBSPoiItem> pois;
	/**
	 * Place sent back on confirm; null when row 0 is chosen or when the list has no place at row
	 * 1.
	 */
	private BBSPoiItem poiItem;

	@Override
	protected View onCreateContentView(Context context) {
		return LayoutInflater.from(context).inflate(getLayoutId("bbs_page_mylbs"), null) ;
	}

	@Override
	protected void onViewCreated(View contentView) {
		mapView = (MapView) contentView.findViewById(getIdRes("mapView"));

		// 初始化titlebar
		titleBar.setTitle(getStringRes("bbs_mylocation_title"));
		titleBar.setLeftImageResource(getDrawableId("bbs_titlebar_back_black"));
		titleBar.setTvRight(getStringRes("bbs_comfirm"));
		titleBar.getRightTextView().setTextColor(getContext().getResources().getColor(getColorId("bbs_reply_btn_bg")));

		searchLocation = (TextView) contentView.findViewById(getIdRes("searchLocation"));
		locationListView = (ListView) contentView.findViewById(getIdRes("locationListView"));

		Drawable drawable = getContext().getResources().getDrawable(getDrawableId("bbs_search_location_icon"));
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		// The two leading spaces give the image span a character to replace; the span covers only
		// index 0, so the icon takes the first space and the second keeps a gap before the text.
		SpannableString spanString = new SpannableString("  " + getStringRes("bbs_search_location"));
		spanString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		searchLocation.setText(spanString);
		searchLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageSearchLocation searchLocation =  new AMapPageSearchLocation();
				searchLocation.setCurrentCity(currentCity);
				// The search page sends its pick back under the key "poiItem"; with no data or no
				// item, the map is left as it was.
				searchLocation.showForResult(getContext(), new FakeActivity(){
					@Override
					public void onResult(HashMap<String, Object> data) {
						if (data != null) {
							BBSPoiItem poiItem = ResHelper.forceCast(data.get("poiItem"));
							if (poiItem != null) {
								aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poiItem.latitude, poiItem.longitude), 15));
								searchPoiItem = poiItem;  // 赋值给全局变量搜索的地址
								// Set so that camera-change finishes skip their own lookup while
								// this pick is pending; addSearchItem clears it once the pick is
								// in the list.
								isSearch = true;  // 是否是搜索
								getAddress(new LatLonPoint(poiItem.latitude, poiItem.longitude));
								startJumpAnimation();
							}
						}
					}
				});
			}
		});

		adapter = new LocationAdapter(getContext());
		locationListView.setAdapter(adapter);

		locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the "no location" row and has no place; other rows move the centre
				// marker onto that place's screen point without moving the camera.
				if (position != 0) {
					poiItem = adapter.getItem(position);
					LatLng temp = new LatLng(poiItem.latitude, poiItem.longitude);
					Point point = aMap.getProjection().toScreenLocation(temp);
					screenMarker.setPositionByPixels(point.x, point.y);
				} else {
					poiItem = null;
				}
				// getView draws the selected row with the check mark and highlight colours.
				adapter.selectPosition = position;
				adapter.notifyDataSetChanged();
			}
		});
		// 地址信息确定
		titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen place, null for row 0, goes back to the caller under "bbsPoiItem".
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("bbsPoiItem", poiItem);
				AMapPageMyLocation.this.setResult(map);
				AMapPageMyLocation.this.finish();
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mapView.onCreate(null);
		aMap = mapView.getMap();

		// The centre marker is first added here; it is also re-pinned after each successful
		// location fix.
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				addMarkersToMapCenter();
			}
		});


		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationType(0);
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(getDrawableId("bbs_gps_point")));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.argb(90, 3, 145, 255));// 设置圆形的边框颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));// 设置圆形的填充颜色
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
		// Location fixes arrive in onMyLocationChange, which recentres the map and starts a
		// lookup.
		aMap.setOnMyLocationChangeListener(this);

		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				// While a search pick is pending, camera moves skip the lookup, so the searched
				// place is not replaced by a lookup of wherever the camera stopped; otherwise each
				// pan that ends looks up the new centre and hops the marker.
				if (!isSearch) {   // 不是点击返回的
					getAddress(new LatLonPoint(position.target.latitude, position.target.longitude));
					startJumpAnimation();
				}
			}
		});

		// Lookups started by getAddress report back to onRegeocodeSearched on this page.
		geocoderSearch = new GeocodeSearch(getContext());
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	//在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	//在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onMyLocationChange(Location location) {
		// The fix carries its status as the int "errorCode" in its extras; only 0 moves the map,
		// while other values and a missing fix or missing extras just show a toast.
		if (location != null) {
			Bundle bundle = location.getExtras();
			if (bundle != null) {
				int errorCode = bundle.getInt("errorCode");
				switch (errorCode) {
					case 0:
						// A pending search pick wins over the device position, so the map opens on
						// the place the caller or the search page chose.
						if (isSearch && searchPoiItem != null) {  // 搜索附近的地址
							aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchPoiItem.latitude, searchPoiItem.longitude), 15));
							getAddress(new LatLonPoint(searchPoiItem.latitude, searchPoiItem.longitude));
						} else {
							aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
							getAddress(new LatLonPoint(location.getLatitude(), location.getLongitude()));
						}
						// Re-pinning the marker after the camera move keeps it on the new screen
						// centre before the hop starts.
						addMarkersToMapCenter();
						startJumpAnimation();
						break;
					case 12:
						ToastUtils.showToast(getContext(), getStringRes("bbs_not_permission"));
						break;
					case 6:
						ToastUtils.showToast(getContext(), getStringRes("bbs_location_error"));
						break;
					default:
						ToastUtils.showToast(getContext(), getStringRes("bbs_location_not_network"));
						break;
				}
			} else {
				ToastUtils.showToast(getContext(), getStringRes("bbs_location_not_network"));
			}
		} else {
			ToastUtils.showToast(getContext(), getStringRes("bbs_location_not_network"));
		}
	}

	/**
	 * 在屏幕中心添加一个Marker
	 */
	private void addMarkersToMapCenter() {
		// The camera target projected to pixels is the map's centre point on screen.
		LatLng center = aMap.getCameraPosition().target;
		Point screenPosition = aMap.getProjection().toScreenLocation(center);
		if (screenMarker == null) {
			screenMarker = aMap.addMarker(
					new MarkerOptions()
							.icon(BitmapDescriptorFactory.fromResource(getDrawableId("bbs_red_pin")))
			);
		}
		//设置Marker在屏幕上,不跟随地图移动
		screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
	}

	/**
	 * marker跳动一下
	 */
	public void startJumpAnimation() {

		// Nothing happens until the marker exists, which is after map load or the first successful
		// fix.
		if (screenMarker != null) {
			//根据屏幕距离计算需要移动的目标点
			final LatLng latLng = screenMarker.getPosition();
			Point p = aMap.getProjection().toScreenLocation(latLng);
			// The animation target is 80 dp straight up from the marker's current screen point,
			// turned back into a map coordinate so TranslateAnimation can use it.
			p.y -= ResHelper.dipToPx(getContext(), 80);
			LatLng target = aMap.getProjection()
					.fromScreenLocation(p);
			//使用TranslateAnimation,填写一个需要移动的目标点
			Animation animation = new TranslateAnimation(target);
			animation.setInterpolator(new Interpolator() {
				@Override
				public float getInterpolation(float input) {
					// 模拟重加速度的interpolator
					if (input <= 0.5) {
						// The curve starts at 0, reaches 0.5 at the midpoint and returns to 0 at
						// 1, so the marker rises halfway to the target and falls back to where it
						// began: input 0.25 gives 0.5 - 2*0.25*0.25 = 0.375, and input 0.75 gives
						// 0.5 - sqrt(0.25*0.75), about 0.067.
						return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
					} else {
						return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
					}
				}
			});
			//整个移动所需要的时间
			animation.setDuration(600);
			//设置动画
			screenMarker .setAnimation(animation);
			//开始动画
			screenMarker .startAnimation();

		}
	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		// The lookup is asynchronous and its result arrives in onRegeocodeSearched, so pois is not
		// updated when this returns.
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 1000 is handled; any other code, or a result without a formatted address,
		// leaves the list and the current city unchanged and shows no message.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				RegeocodeAddress address = result.getRegeocodeAddress();
				currentCity = address.getCity(); // 获取当前城市
				String addressResult = "";  // 拼接的地址信息
				// When province and city have the same name, the city is left out so it is not
				// repeated: province X, city X, district D gives "XD", while province P, city C,
				// district D gives "PCD".
				if (address.getProvince().equals(address.getCity())) {  // 直辖市
					addressResult = address.getProvince() + address.getDistrict();
				} else {
					addressResult = address.getProvince() + address.getCity() +address.getDistrict();
				}
				List<PoiItem> poiItems = address.getPois();
				pois = new ArrayList<BBSPoiItem>();
				// Each nearby place gets the area prefix plus its own snippet as its address.
				for (PoiItem temp : poiItems) {
					BBSPoiItem bbsPoiItem = new BBSPoiItem();
					bbsPoiItem.address = addressResult + temp.getSnippet();
					bbsPoiItem.snippet = temp.getSnippet();
					bbsPoiItem.title = temp.getTitle();
					bbsPoiItem.latitude = temp.getLatLonPoint().getLatitude();
					bbsPoiItem.longitude = temp.getLatLonPoint().getLongitude();
					bbsPoiItem.city = temp.getCityName();
					pois.add(bbsPoiItem);
				}
				// 判断用户选择地点信息，则需要搜索周边地点返回
				addSearchItem(searchPoiItem);
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}

	/**
	 * 搜索周边信息，返回给用户界面
	 */
	private void searchLocation() {
		// Keyword search on the picked place's title, limited to the current city and to a 200 m
		// circle round its point, asking for the first page of at most 10.
		PoiSearch.Query query = new PoiSearch.Query(searchPoiItem.title, "", currentCity);//keyWord表示搜索字符串，第二个参数表示POI搜索类型，二者选填其一，
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setCityLimit(true);
		query.setPageNum(0);//设置查询页码
		//构造 PoiSearch 对象
		PoiSearch poiSearch = new PoiSearch(getContext(), query);
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(searchPoiItem.latitude, searchPoiItem.longitude), 200));//设置周边搜索的中心点以及区域
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult poiResult, int i) {
				isSearch = false;
				if (i == 1000) {
					if (poiResult != null && poiResult.getPois().size() > 0) {
						// Only the top result is used; its fields overwrite the pending pick in
						// place, and its address is built with the same province and city rule as
						// onRegeocodeSearched.
						PoiItem tempItem = poiResult.getPois().get(0);
						searchPoiItem.title = tempItem.getTitle();
						searchPoiItem.latitude = tempItem.getLatLonPoint().getLatitude();
						searchPoiItem.longitude = tempItem.getLatLonPoint().getLongitude();
						searchPoiItem.city = tempItem.getCityName();
						searchPoiItem.snippet = tempItem.getSnippet();
						if (tempItem.getProvinceName().equals(tempItem.getCityName())) {  // 直辖市
							searchPoiItem.address = tempItem.getProvinceName() + tempItem.getAdName() + tempItem.getSnippet();
						} else {
							searchPoiItem.address = tempItem.getProvinceName() + tempItem.getCityName() + tempItem.getAdName() + tempItem.getSnippet();
						}
						// Set again so addSearchItem treats this as a search pick; with its
						// address now filled, the pick goes to the top of the list instead of
						// starting another search.
						isSearch = true;
						addSearchItem(searchPoiItem);
					}
				}

			}

			@Override
			public void onPoiItemSearched(PoiItem poiItem, int i) {

			}
		});
		poiSearch.searchPOIAsyn();
	}

	/**
	 * 添加定位临近地址
	 */
	public void addSearchItem(BBSPoiItem poiItem) {
		// With isSearch set, a pick already in the list (as its equals decides) moves to the
		// front; a new pick with an address is inserted at the front; a new pick without an
		// address starts searchLocation and returns early, leaving the rows unchanged until that
		// search calls back here.
		if (isSearch) {   // 处理搜索返回的地址
			if (poiItem != null) {
				if (pois.contains(poiItem)) {   // 移到第一个位置
					BBSPoiItem temp = pois.remove(pois.indexOf(poiItem));
					pois.add(0, temp);
				} else {   // 如果没有，就直接添加到第一个位置
					if (TextUtils.isEmpty(poiItem.address)) {  // 搜索到的地址有可能不准确，所以需要再次进行搜索查询
						searchLocation();
						return;
					} else {
						pois.add(0, poiItem);
					}
				}
			}
			// Clearing the flag lets camera moves start lookups again; a null pick also clears it.
			isSearch = false;
		}
		adapter.setData(pois);
		// Row 1 is the first place, so the top of the list is preselected and becomes the return
		// value; with an empty list the count is 1, so poiItem becomes null.
		adapter.selectPosition = 1;
		locationListView.setSelection(0);
		this.poiItem = adapter.getCount() > adapter.selectPosition ? adapter.getItem(adapter.selectPosition) : null;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Adapter whose row 0 is a fixed "no location" row and whose rows 1..n show pois[0..n-1], so
	 * every position is shifted by one.
	 */
	private class LocationAdapter extends BaseAdapter {
		private List<BBSPoiItem> pois;
		private Context context;
		// 位置信息选中
		protected int selectPosition = 1;

		public LocationAdapter(Context context) {
			this.context = context;
			pois = new ArrayList<BBSPoiItem>();
		}

		public void setData(List<BBSPoiItem> pois) {
			this.pois = pois;
		}

		public List<BBSPoiItem> getData() {
			return pois;
		}

		@Override
		public int getCount() {
			// One extra row for the fixed "no location" entry, so an empty list still shows one
			// row.
			return pois.size() + 1;
		}

		@Override
		public BBSPoiItem getItem(int position) {
			// Row 0 has no place and returns null, which the callers handle.
			return position == 0 ? null : pois.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Row views are reused; the holder stored as the tag saves repeating the findViewById
			// lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(getLayoutId("bbs_item_mylocation"), parent, false);
				viewHolder.textViewLocationName = (TextView) convertView.findViewById(getIdRes("textViewLocationName"));
				viewHolder.textViewLocationDetail = (TextView) convertView.findViewById(getIdRes("textViewLocationDetail"));
				viewHolder.imageOK = (ImageView) convertView.findViewById(getIdRes("imageOK"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Colours and the check mark are set on every call, because a reused view may still
			// carry the selected look of another row.
			if (selectPosition == position) {
				viewHolder.imageOK.setVisibility(View.VISIBLE);
				viewHolder.textViewLocationName.setTextColor(getContext().getResources().getColor(getColorId("bbs_reply_btn_bg")));
				viewHolder.textViewLocationDetail.setTextColor(getContext().getResources().getColor(getColorId("bbs_reply_btn_bg")));
			} else {
				viewHolder.imageOK.setVisibility(View.INVISIBLE);
				viewHolder.textViewLocationName.setTextColor(getContext().
						getResources().getColor(getColorId("bbs_tab_color")));
				viewHolder.textViewLocationDetail.setTextColor(getContext().
						getResources().getColor(getColorId("bbs_gray")));
			}

			if (position == 0) {
				viewHolder.textViewLocationName.setText(getStringRes("bbs_not_show_location"));
				// Row 0 hides the detail line, so the other rows must make it visible again, since
				// their view may have been row 0 before.
				viewHolder.textViewLocationDetail.setVisibility(View.GONE);
			} else {
				BBSPoiItem poiItem = pois.get(position - 1);
				viewHolder.textViewLocationName.setText(poiItem.title);
				viewHolder.textViewLocationDetail.setText(poiItem.address);
				viewHolder.textViewLocationDetail.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public class ViewHolder {
			TextView textViewLocationName;
			TextView textViewLocationDetail;
			ImageView imageOK;
		}
	}

	@Override
	public void setSearchPoiItem(BBSPoiItem poiItem) {
		// A null pick is ignored and changes nothing; otherwise the page starts in search mode, so
		// the first successful fix centres on this place instead of the device.
		if (poiItem != null) {
			this.searchPoiItem = poiItem;
			isSearch = true;
		}
	}
}
