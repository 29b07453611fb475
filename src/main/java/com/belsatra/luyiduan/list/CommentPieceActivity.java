/*
 * Shows a paged list of PieceBean items in a two-column staggered grid, fetched from the endpoint
 * named by the "api" intent extra under a title taken from the "title" extra. The first page is
 * requested in onCreate, and each load-more gesture bumps page and requests the next one. Each
 * result is appended both to collection, which onItemClick indexes into, and to the adapter
 * through loadMore. A page shorter than 20 items sets noMore, after which load-more reports that
 * no data is left, while a failed request rolls page back so the same page is asked for again.
 */
package com.belsatra.luyiduan.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.belsatra.luyiduan.R;
import com.belsatra.luyiduan.ReadActivity;
import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.util.LActivity;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentPieceActivity extends LActivity implements AdapterView.OnItemClickListener {
    public static final String INTENT_INT_POSITION = "intent_int_position";
    public static final String INTENT_STRING_TABNAME = "intent_String_tabName";

    private int CategoryId;
    private String tabName;
    private ProgressBar progressBar;
    private TextView textView;
    public Activity thisActivity;
    /**
     * Backing list handed to the adapter and read by onItemClick to find the tapped item; it grows
     * by one page per successful request.
     */
    List<PieceBean> collection = new ArrayList<>();
    private BaseRecyclerAdapter<PieceBean> mAdapter;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_piece);

        Minit(this);
        thisActivity = this;

        title_text.setText(getIntent().getStringExtra("title"));
        // Must be set before the first getPieceList call below, since every request passes it to
        // getParams.
        api = getIntent().getStringExtra("api");


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<PieceBean>(collection, R.layout.remen, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, PieceBean model, int position) {
                holder.text(R.id.remen_title, model.getTitle());
                if (model.getImage() != null) {
                    holder.faceimage(R.id.remen_img, model.getImage());
                }
            }
        });


        //上拉加载更多
        final RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Posted with zero delay, so the work runs on the layout's message queue after the
                // current listener call returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once a short page has arrived, stop requesting and let the footer show
                        // the no-more-data state instead of fetching again.
                        if (noMore == true) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }

                        page++;
                        getPieceList(page);
                        // finishLoadMore runs right after the request is started, not when it
                        // completes, so the loading footer stops before the new items arrive.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });


        // The initial load uses page 1 from the field initializer.
        getPieceList(page);


    }

    @Override
    public void dobusiness(Context mContext, int index) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.setClass(thisActivity, ReadActivity.class);
        // The extra carries the PieceBean object itself, so it has to be a type putExtra accepts;
        // i is used as an index into collection.
        intent.putExtra("piece", collection.get(i));
        startActivity(intent);
    }


    /**
     * Last page requested: it starts at 1, is incremented before each load-more request and
     * decremented on error, e.g. page 3 fails, page drops back to 2, and the next load-more asks
     * for 3 again.
     */
    private int page = 1;
    /**
     * Set when a response holds fewer than 20 items and never reset in this class, so paging stays
     * ended for the life of the activity.
     */
    private boolean noMore = false;
    private String api = "";


    public void getPieceList(int page) {
        RequestParams params = getParams(api);

        // The page number is sent as a string query parameter next to a fixed fun=1.
        params.addQueryStringParameter("page", "" + page);
        params.addQueryStringParameter("fun", "1");



        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means the cached response is not used, so the network result is
                // what reaches onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                //                处理返回信息
                ResultBean<PieceBean> resultBean = ResultUtil.getDataList(result, PieceBean.class);
                Collection<PieceBean> list = resultBean.getDataList();
                // 20 is treated as a full page: a page of 12 items marks the end, while exactly 20
                // allows one more request, which may come back empty and then set noMore.
                if (list.size() < 20) {
                    noMore = true;
                }

                collection.addAll(list);
                mAdapter.loadMore(list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment from onLoadMore; on the initial load this takes page from 1
                // to 0, and the next load-more requests page 1 again.
                CommentPieceActivity.this.page--;
                Static.Dtoast(thisActivity, "网络异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public int hashCode() {
                return super.hashCode();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Every message, whatever its what value, shows textView and hides progressBar.
        public void handleMessage(Message msg) {
            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };
}
