/*
 * Home feed screen with three parts. The first is a two-column staggered grid of recommended
 * pieces, paged from /recommendList with load-more. The second is a banner carousel fed by
 * /lunboList. The third is shortcut buttons that open ranking lists, the write screen (only after
 * a login check) or the reader. Network callbacks write to shared fields: collection and page for
 * the feed, and lunboList for the banner, which is passed through mHandler so the banner is built
 * only while the fragment's view exists. initHandler must run before getLunbo can deliver its
 * result, which is why onCreateViewLazy calls it first.
 */
package com.belsatra.luyiduan.tabmain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.belsatra.luyiduan.R;
import com.belsatra.luyiduan.ReadActivity;
import com.belsatra.luyiduan.WriteActivity;
import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.bean.UserInfo;
import com.belsatra.luyiduan.list.CommentPieceActivity;
import com.belsatra.luyiduan.login.ChooseLoginActivity;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.shizhefei.fragment.LazyFragment;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MainFragment extends LazyFragment implements AdapterView.OnItemClickListener,View.OnClickListener {
	public final static String INTENT_STRING_TABNAME = "intent_String_tabName";
	public final static String INTENT_INT_POSITION = "intent_int_position";
	private String tabName;
	private int position;
	private int CategoryId;
	private String name;

	private TextView textView;
	private ProgressBar progressBar;
	private Button read,ceshi;
	/**
	 * These are static, so every instance shares them; each view creation assigns them again from
	 * the "user" preferences file.
	 */
	protected static SharedPreferences sharedPreferences;
	protected static SharedPreferences.Editor editor;

	private BaseRecyclerAdapter<PieceBean> mAdapter;
	/**
	 * Holds the same items in the same order as the adapter, because onItemClick looks up beans in
	 * it by position.
	 */
	List<PieceBean> collection=new ArrayList<>();
	List<PieceBean> lunboList=new ArrayList<>();

	/**
	 * The last page requested, starting at 1. Load-more increments it, and a failed request
	 * decrements it so the next load-more asks for the same page again.
	 */
	private int page=1;
	/**
	 * Becomes true once a page returns fewer than 20 items, and nothing resets it to false.
	 */
	private boolean noMore=false;

	private Handler mHandler;
	@Override
	protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.layout_preview, container, false);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			textView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}

	};

	private LinearLayout write,bang_pinglun,bang_like,bang_yonghu,bang_suiji;
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_main);

		// mHandler must exist before getLunbo's success callback sends to it.
		initHandler();

		sharedPreferences = getContext().getSharedPreferences("user",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		write = (LinearLayout) findViewById(R.id.write);
		bang_pinglun= (LinearLayout) findViewById(R.id.bang_pinglun);
		bang_like= (LinearLayout) findViewById(R.id.bang_like);
		bang_yonghu= (LinearLayout) findViewById(R.id.bang_yonghu);
		bang_suiji= (LinearLayout) findViewById(R.id.bang_suiji);
		bang_pinglun.setOnClickListener(this);
		bang_like.setOnClickListener(this);
		bang_yonghu.setOnClickListener(this);
		bang_suiji.setOnClickListener(this);
		write.setOnClickListener(this);

		//RecyclerView
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Two columns, laid out vertically.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<PieceBean>(collection,R.layout.remen,this) {
			@Override
			protected void onBindViewHolder(SmartViewHolder holder, PieceBean model, int position) {
				holder.text(R.id.remen_title, model.getTitle());
				// The title is always set; the image is bound only when the bean has one.
				if(model.getImage()!=null){
					holder.faceimage(R.id.remen_img, model.getImage());
				}
			}
		});
		// 刷新 加载更多
		RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(final RefreshLayout refreshLayout) {
				// A delay of 0 runs the step on a later pass of the layout's message loop instead
				// of inside the listener call.
				refreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						// When the last page has been seen, this marks the end and sends no
						// request.
						if(noMore){
							refreshLayout.finishLoadMoreWithNoMoreData();
							return;
						}
						page++;
						getRemenTuijian(page);
						// The loading state ends as soon as the request is sent, and the items are
						// appended later by the success callback.
						refreshLayout.finishLoadMore();
					}
				}, 0);
			}
		});
		// Both requests run at the same time; the feed starts at page 1.
		getLunbo();
		getRemenTuijian(page);

	}
	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// Drops a pending banner message so it is not handled after the view is gone.
		mHandler.removeMessages(1);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long itemId) {
		// Opens the reader with the clicked bean as the "piece" extra, as its default content.
		Intent intent = new Intent();
		intent.setClass(getContext(), ReadActivity.class);
		//传个bean给详情页，作为默认显示
		intent.putExtra("piece", collection.get(itemPosition));
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		// The default branch serves bang_yonghu, the only registered view without its own case,
		// and opens the reader without a piece.
		int id = v.getId();
		Intent intent = new Intent();
		switch (id){
			case R.id.write:
				// If the user is not logged in, iflogin has already opened the login screen, so
				// nothing more happens here.
				if(iflogin()){
					intent.setClass(getContext(), WriteActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
				}
				break;
			case R.id.bang_pinglun:
				intent.setClass(getContext(),CommentPieceActivity.class);
				// The three ranking entries share one list activity and differ only in title and
				// API path extras.
				intent.putExtra("title", "评论排行");
				intent.putExtra("api", "/commentPieceList");
				startActivity(intent);
				break;
			case R.id.bang_like:
				intent.setClass(getContext(),CommentPieceActivity.class);
				intent.putExtra("title", "点赞排行");
				intent.putExtra("api", "/likePieceList");
				startActivity(intent);
				break;
			case R.id.bang_suiji:
				intent.setClass(getContext(),CommentPieceActivity.class);
				intent.putExtra("title", "随机阅读");
				intent.putExtra("api", "/randList");
				startActivity(intent);
				break;
			default:
				intent.setClass(getContext(), ReadActivity.class);
				startActivity(intent);
				break;
		}
	}
	/******判断是否已经登录***/
	public boolean iflogin(){
		// Returns true only when a saved UserInfo bean exists and has a non-null uuid. A read
		// exception, a null bean or a null uuid each open ChooseLoginActivity for a result with
		// request code 1, play the slide-up animation and return false.
		UserInfo userInfo;
		try{
			userInfo = SharedPreferenceUtil.getBean(getContext(),"userinfo", UserInfo.class);
		}catch (Exception e){
			Intent intent = new Intent();
			intent.setClass(getContext(), ChooseLoginActivity.class);
			startActivityForResult(intent,1);
			getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
			return false;
		}
		if(userInfo==null){
			Intent intent = new Intent();
			intent.setClass(getContext(), ChooseLoginActivity.class);
			startActivityForResult(intent,1);
			getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
			return false;
		}else if(userInfo.getUuid()!=null){

		}else{
			Intent intent = new Intent();
			intent.setClass(getContext(), ChooseLoginActivity.class);
			startActivityForResult(intent,1);
			getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
			return false;
		}
		return true;

	}
	/****获得热门推荐****/
	public void getRemenTuijian(int page){
		// Requests the given page of recommendations with the app version and page number as query
		// parameters.
		JSONObject js_request = new JSONObject();
		RequestParams params = new RequestParams(Static.API_URL+ "/recommendList");
		params.addQueryStringParameter("version", Static.getVersionName(getContext()));//版本号
		params.addQueryStringParameter("page", page+"");
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		org.xutils.x.http().get(params, new org.xutils.common.Callback.CacheCallback<String>() {

			@Override
			public void onSuccess(String result) {
				ResultBean<PieceBean> resultBean = ResultUtil.getDataList(result, PieceBean.class);
				List<PieceBean> pieceBeans = resultBean.getDataList();
				// For example, a page of 20 items leaves more to load, while 7 items marks the
				// end.
				if(pieceBeans.size()<20){
					noMore=true;
				}
				// New items go into both collection and the adapter, which keeps click positions
				// in step.
				collection.addAll(pieceBeans);
				mAdapter.loadMore(pieceBeans);
			}
			@Override
			public boolean onCache(String s) {
				return false;
			}

			@Override
			public int hashCode() {
				return super.hashCode();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Undoes the increment made by load-more.
				MainFragment.this.page--;

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	/*****获得轮播数据****/
	public void getLunbo(){
		// Fetches the banner pieces.
		JSONObject js_request = new JSONObject();
		RequestParams params = new RequestParams(Static.API_URL+ "/lunboList");
		params.addQueryStringParameter("version", Static.getVersionName(getContext()));//版本号
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		org.xutils.x.http().get(params, new org.xutils.common.Callback.CacheCallback<String>() {

			@Override
			public void onSuccess(String result) {
				ResultBean<PieceBean> resultBean = ResultUtil.getDataList(result, PieceBean.class);
				// Replaces the field's reference; the handler reads lunboList when it builds the
				// banner.
				lunboList = resultBean.getDataList();
				Message msg = Message.obtain();
				msg.what = 1;
				// Builds the banner through mHandler rather than inside the callback, so the view
				// check in the handler applies.
				mHandler.sendMessage(msg);
			}
			@Override
			public boolean onCache(String s) {
				return false;
			}

			@Override
			public int hashCode() {
				return super.hashCode();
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
	public void initHandler(){
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The banner is built only for message 1 and only while the fragment still has a
				// view.
				if(msg.what==1&&getView()!=null){
					Banner banner = (Banner) findViewById(R.id.banner);
					//设置图片加载器
					banner.setImageLoader(new BannerImageLoader());
					//设置图片集合
					List<String> list = new ArrayList<String>();
					// Image i in the banner comes from lunboList item i, so the click handler can
					// map a banner position straight back to its bean.
					for (int i=0;i<lunboList.size();i++){
						list.add(lunboList.get(i).getImage());
					}
					banner.setImages(list);
					//设置点击事件
					banner.setOnBannerListener(new OnBannerListener() {
						@Override
						public void OnBannerClick(int position) {
							Intent intent = new Intent();
							intent.setClass(getContext(), ReadActivity.class);
							intent.putExtra("piece", lunboList.get(position));
							startActivity(intent);
						}
					});
					//开始轮播
					banner.start();
				}
			}
		};
	}
	/**
	 * Loads each banner entry with Glide into a view cropped to fill its bounds; path is whatever
	 * the banner was given, which here is an image string.
	 */
	private class BannerImageLoader extends ImageLoader {
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			//Glide 加载图片
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(context).load(path).into(imageView);
		}
	}
}
