/*
 * Builds a tab strip with one page per category. On lazy view creation it reads the tab name and
 * index from the arguments, links an Indicator to a ViewPager through IndicatorViewPager, and
 * loads categories through getData. getData shows the cached category JSON from the SQLite cache
 * first, and fetches from the network when no row exists or the row's end time has passed.
 * resultTOAdapter parses either source, stores fresh non-empty results for one day, and refills
 * the list in place so MyAdapter, which holds that same list, sees the update. Each category
 * becomes a SecondLayerFragment page.
 */
package com.belsatra.luyiduan.tabmain;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.mysql.CacheManagerModel;
import com.example.threelibrary.util.DisplayUtil;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.luyiduan.MyApplication;
import com.belsatra.luyiduan.R;
import com.belsatra.luyiduan.bean.PieceCategory;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class FirstLayerFragment extends LazyFragment {

	/**
	 * Argument keys for the Bundle that onCreateViewLazy reads back.
	 */
	public final static String INTENT_STRING_TABNAME = "intent_String_tabname";
	public final static String INTENT_INT_INDEX = "intent_int_index";
	private String tabName;
	private int index;

	/**
	 * This same list instance is handed to MyAdapter, so resultTOAdapter must clear and refill it
	 * rather than assign a new list.
	 */
	List<PieceCategory> dataList=new ArrayList<>();

	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	MyAdapter myAdapter;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_tabmain);

		getResources();
		//从getArguments中获取传递过来的参数   tabName，index
		Bundle bundle = getArguments();
		tabName = bundle.getString(FirstLayerFragment.INTENT_STRING_TABNAME);
		index = bundle.getInt(FirstLayerFragment.INTENT_INT_INDEX);

		//初始化ViewPager和Indicator
		ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.fragment_tabmain_indicator);

		// The selected tab text is 12 * 1.3 = 15.6 and unselected text is 12; the transition
		// listener moves between these sizes and colours as pages swipe.
		float unSelectSize = 12;
		float selectSize = unSelectSize * 1.3f;

		int selectColor = -14575885;
		int unSelectColor = Color.GRAY;
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
		indicator.setScrollBar(new ColorBar(getContext(),selectColor, 4 ));

		// Keeps up to four pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(4);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		inflate = LayoutInflater.from(getApplicationContext());
		// The adapter must exist before getData, because cached data is applied right away and
		// calls notifyDataSetChanged.
		myAdapter = new MyAdapter(getFragmentManager(), dataList);
		indicatorViewPager.setAdapter(myAdapter);
		// The path is both the request path and the cache row id.
		getData("/getCategory");
		Log.d("cccc", "Fragment 将要创建View " + this);
	}

	/**
	 * On a cache hit the cached categories are shown at once; if that row's end time is earlier
	 * than now, a network fetch also runs and its result replaces the list a second time.
	 */
	public void getData(String url){
		//首先sqlite中搜索，数据不为空时加载sqlite中的数据
		List<CacheManagerModel> list = MyApplication.cacheController.getOneTasks(url);
		if (list.size() > 0) {
			String result= list.get(0).getData();
			// isNew is false, so cached data is not written back and the end time argument is
			// ignored.
			resultTOAdapter(url,result,false,0L);
			if(list.get(0).getEndat()<System.currentTimeMillis()){
				//加载网络数据
				getWebData(url);
			}
		}else{
			//如果sqlite数据为空，开启网络请求
			getWebData(url);
		}
	}
	/**
	 * When isNew is set, it builds a cache row keyed by url, with create and update times of now
	 * and an end time of now + endtime; for example, endtime 86,400,000 gives an expiry one day
	 * later. The row is stored only when the parsed list is non-empty, so an empty response never
	 * overwrites good cached data.
	 */
	public void resultTOAdapter(String url,String result,boolean isNew,long endtime){
		if(isNew){
			Long now = System.currentTimeMillis();
			CacheManagerModel model = new CacheManagerModel();
			model.setId(url);
			model.setData(result);
			model.setCreateat(now);
			model.setUpdatedat(now);
			model.setEndat(now+endtime);
			ResultBean<PieceCategory> resultBean = ResultUtil.getDataList(result, PieceCategory.class);
			List<PieceCategory> dataList = resultBean.getDataList();
			if(dataList.size() > 0){
				MyApplication.cacheController.replace(model);
			}
		}
		// Parses again for display, whatever the source.
		ResultBean<PieceCategory> resultBean = ResultUtil.getDataList(result, PieceCategory.class);
		List<PieceCategory> dataList = resultBean.getDataList();
		this.dataList.clear();
		this.dataList.addAll(dataList);
		myAdapter.notifyDataSetChanged();
	}
	/**
	 * Sends a GET to API_URL + url with the app version as a query parameter. On success the
	 * result is treated as new with a lifetime of 24*60*60*1000 = 86,400,000 ms.
	 */
	public void getWebData(final String url){
		JSONObject js_request = new JSONObject();
		RequestParams params = new RequestParams(Static.API_URL+url);
		params.addQueryStringParameter("version", Static.getVersionName(getContext()));
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		org.xutils.x.http().get(params, new org.xutils.common.Callback.CacheCallback<String>() {

			@Override
			public void onSuccess(String result) {
				resultTOAdapter(url,result,true,24*60*60*1000L);
			}

			@Override
			public boolean onCache(String s) {
				// Returning false declines the library's own cached response, so the request still
				// goes to the network.
				return false;
			}

			@Override
			public int hashCode() {
				return super.hashCode();
			}

			// On failure nothing changes, and any categories already shown from the cache stay
			// visible.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		List<PieceCategory> dataList=new ArrayList<>();
		public MyAdapter(FragmentManager fragmentManager, List<PieceCategory> dataList) {
			super(fragmentManager);
			this.dataList=dataList;
		}

		@Override
		public int getCount() {
			// The count follows the shared list, so it is zero until data arrives.
			return dataList.size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// Views are reused; the cast below relies on the root of tab_top being a TextView.
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(dataList.get(position).getName());
			int width = TrStatic.getTextWidth(textView);
			int padding = DisplayUtil.dipToPix(getApplicationContext(), 8);
			// The tab is widened to 1.3 times the measured text width plus 8dp. For example, 100px
			// of text with 8dp = 16px gives 146px, which leaves room for the larger selected size.
			textView.setWidth((int) (width * 1.3f) + padding);
			return convertView;
		}

		@Override
		public int getItemPosition(Object object) {
			return -1;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Each page gets a new fragment whose arguments carry the tab name and the id of the
			// category at this position.
			SecondLayerFragment fragment = new SecondLayerFragment();
			//通过fragment中setArguments传递参数
			Bundle bundle = new Bundle();
			bundle.putString("intent_String_tabName",tabName);
			bundle.putInt("CategoryId",dataList.get(position).getId());
			fragment.setArguments(bundle);
			return fragment;
		}

	}
	/**
	 * The lazy lifecycle hooks below call super and then only log with tag "cccc".
	 */
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		Log.d("cccc", "Fragment 显示 " + this);
	}

	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
		Log.d("cccc", "Fragment 掩藏 " + this);
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
	}



	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		Log.d("cccc", "Fragment View将被销毁 " + this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
	}

}
