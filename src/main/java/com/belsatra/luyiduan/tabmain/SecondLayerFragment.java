/*
 * Shows the works of one category in a two-column staggered grid and loads more pages as the user
 * pulls up. getCategoryList fetches one page and appends it to both collection and the adapter's
 * own copy. The two lists must stay in step, because onItemClick looks up collection by the
 * adapter position. noMore is set after a page returns fewer than 20 items, and from then on
 * load-more makes no further requests.
 */
package com.belsatra.luyiduan.tabmain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import com.belsatra.luyiduan.R;
import com.belsatra.luyiduan.ReadActivity;
import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.shizhefei.fragment.LazyFragment;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类下的作品（两列，每页20条）
 */
public class SecondLayerFragment extends LazyFragment implements AdapterView.OnItemClickListener {
	/**
	 * CategoryId is set once, from arguments, in onCreateViewLazy. getInt gives 0 when the key is
	 * absent.
	 */
	private int CategoryId;
	/**
	 * page is the last page number requested. It starts at 1 and is incremented before each
	 * load-more request.
	 */
	private int page = 1;
	private boolean noMore = false;
	private BaseRecyclerAdapter<PieceBean> mAdapter;
	/**
	 * collection mirrors the adapter's list. The adapter copies it only once, at construction, so
	 * every page has to be appended to both.
	 */
	List<PieceBean> collection = new ArrayList<>();

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_second);
		// The fragment must be created with arguments, because getArguments is dereferenced here
		// without a check.
		CategoryId = getArguments().getInt("CategoryId");

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		// The adapter copies collection while it is still empty, so later pages reach the adapter
		// only through loadMore.
		recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<PieceBean>(collection, R.layout.remen, this) {
			@Override
			protected void onBindViewHolder(SmartViewHolder holder, PieceBean model, int position) {
				holder.text(R.id.remen_title, model.getTitle());
				// When a work has no image URL, the image call is skipped and the item view's
				// image is left as it is.
				if (model.getImage() != null) {
					holder.faceimage(R.id.remen_img, model.getImage());
				}
			}
		});
		RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Once a short page has been seen, this shows the no-more-data footer and sends no
				// request.
				if (noMore) {
					refreshLayout.finishLoadMoreWithNoMoreData();
					return;
				}
				page++;
				getCategoryList(page);
				// The footer closes right after the request is sent, without waiting for the
				// response; the new items appear when onSuccess runs.
				refreshLayout.finishLoadMore();
			}
		});
		// The first page is requested as soon as the view is created.
		getCategoryList(page);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long itemId) {
		Intent intent = new Intent();
		intent.setClass(getContext(), ReadActivity.class);
		// The adapter position matches the collection index because both lists grow by the same
		// pages in the same order.
		intent.putExtra("piece", collection.get(itemPosition));
		startActivity(intent);
	}

	/****分类下的作品****/
	public void getCategoryList(int page) {
		// The query carries the app version name, the category id and the page number. For
		// example, category 7, page 3 sends CategoryId=7&page=3.
		RequestParams params = new RequestParams(Static.API_URL + "/categoryList");
		params.addQueryStringParameter("version", Static.getVersionName(getContext()));
		params.addQueryStringParameter("CategoryId", "" + CategoryId);
		params.addQueryStringParameter("page", "" + page);
		x.http().get(params, new Callback.CacheCallback<String>() {
			@Override
			public boolean onCache(String result) {
				// Returning false means a cached body is not used in place of the network
				// response.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				// ResultUtil replaces a missing dataList with an empty list, so size() is safe
				// here. An empty page also sets noMore.
				List<PieceBean> list = ResultUtil.getDataList(result, PieceBean.class).getDataList();
				// The page size is 20. A page of 20 items may be followed by more, while a page of
				// 13 is treated as the last.
				if (list.size() < 20) {
					noMore = true;
				}
				collection.addAll(list);
				mAdapter.loadMore(list);
			}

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
}
