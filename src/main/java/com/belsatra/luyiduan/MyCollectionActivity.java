/*
 * Shows the user's collected pieces in a pull-to-refresh, paged list, and lets each one be removed
 * after a confirmation dialog. onCreate builds the adapter over the shared collection list, wires
 * refresh and load-more to getCollectList, and requests page 1. Each page response either replaces
 * or extends collection and then tells the adapter. A response with fewer than 20 items sets
 * noMore, so the next load-more stops without a request. A confirmed delete stores the row index
 * in delPosition before collect posts the request, and collect's success callback removes that
 * index.
 */
package com.belsatra.luyiduan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.util.LActivity;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCollectionActivity extends LActivity implements AdapterView.OnItemClickListener  {

    /**
     * Response holder whose getData narrows ResultBean's data to a list of PieceBean.
     */
    public class MyResult extends ResultBean {

        public List<PieceBean> data;
        @Override
        public List<PieceBean> getData() {
            return data;
        }

        public void setData(List<PieceBean> data) {
            this.data = data;
        }
    }

    /**
     * Backing list shared by the adapter and both network callbacks; each change here is followed
     * by an adapter refresh or loadMore so the two stay in step.
     */
    List<PieceBean> collection = new ArrayList<>();

    private BaseRecyclerAdapter<PieceBean> mAdapter;

    RefreshLayout refreshLayout;

    /**
     * Next page to request, starting at 1; onRefresh resets it and each accepted load-more adds
     * one before the request.
     */
    private int page=1;

    /**
     * Becomes true once a page returns fewer than 20 items, and stays true until the next
     * pull-to-refresh.
     */
    private boolean noMore =false;

    /**
     * Row index handed from the confirm dialog to collect's success callback, which removes that
     * index; it is -1 until a delete is confirmed.
     */
    private  int delPosition =-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        Minit(this);

        RecyclerView recyclerView =(RecyclerView)findViewById(R.id.recyclerView) ;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A one-column staggered grid lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<PieceBean>(collection, R.layout.piece_item_mycollect, this)
                    {

                        @Override
                        protected void onBindViewHolder(SmartViewHolder holder, final PieceBean model, final int  position)
                        {
                            holder.text(R.id.remen_title, model.getTitle());
                            // The image is bound only when present, so a row without one keeps
                            // whatever the layout or the recycled view already shows.
                            if(model.getImage()!=null){
                                holder.faceimage(R.id.remen_img, model.getImage());
                            }
                            holder.text(R.id.del, "删除").setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new SweetAlertDialog(MyCollectionActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("确定要删除"+model.getTitle())
                                            .setContentText("一旦删除无法恢复")
                                            .setConfirmText("删除")

                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // Recorded before the request is sent, because
                                                    // collect receives only the item id while its
                                                    // callback needs the index to remove.
                                                    delPosition =position;
                                                    collect(model.getId());

                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();


                                }
                            });
                        }
                    });

        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page and noMore and re-enabling load-more lets paging start over after
                // the list has reached its end.
                page=1;
                noMore=false;
                getCollectList(page);
                refreshLayout.setNoMoreData(false);
            }
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Posted with zero delay, so the check runs from the layout's message queue after
                // the current callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: pages of 20 and then 7 items set noMore on the second response,
                        // so the third swipe ends here without a request.
                        if(noMore){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page++;
                        getCollectList(page);
                        // Ends the load-more indicator as soon as the request is issued; the
                        // appended rows arrive later through getCollectList.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }

        });
        getCollectList(page);
    }
    /**
     * Sends the removal request for one collected item by id, with status 2 and fun 1 passed as
     * fixed query values.
     */
    public void collect(int id){

            RequestParams params = getParams(Static.API+"/newcollect");
            params.addQueryStringParameter("status", "2");
            params.addQueryStringParameter("likeId", id+"");
        params.addQueryStringParameter("fun", "1");
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    Log.d("tbtbtb",result+"错误5");
                    return  false;
                }

                @Override
                public void onSuccess(String result) {

                    TrStatic.Dtoast(MyCollectionActivity.this,"删除成功");
                    // Runs on any successful HTTP response without reading result, removing the
                    // row stored in delPosition and redrawing the whole list.
                    collection.remove(delPosition);
                    mAdapter.refresh(collection);


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("tbtbtb","错误4"+ex);
                }

                @Override
                public int hashCode() {
                    Log.d("tbtbtb","错误3");
                    return super.hashCode();}

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("tbtbtb","错误1");

                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancel, so the loading
                    // dialog is dismissed on each of these outcomes.
                    loading.dismiss();
                    Log.d("tbtbtb","完成");
                }
            });
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.setClass(this, ReadActivity.class);
        // Index i is read as a position in collection. The PieceBean goes to ReadActivity as the
        // piece extra, which requires it to be Serializable or Parcelable.
        intent.putExtra("piece", collection.get(i));
        startActivity(intent);
    }

    @Override
    public void dobusiness(Context mContext, int index) {

    }
    /**
     * The final page parameter shadows the field, so the callback sees the page this request was
     * made for and not a later value of the field.
     */
    public void getCollectList(final int page){
        RequestParams params = getParams("/collectList");
        params.addQueryStringParameter("page", page+"");
        params.addQueryStringParameter("uuid", getUuid());

        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return  false;
            }

            @Override
            public void onSuccess(String result) {
                // Parses the body into PieceBean items; 20 is the full page size checked below.
                ResultBean<PieceBean> resultBean = ResultUtil.getDataList(result,PieceBean.class);
                List<PieceBean> list =resultBean.getDataList();
                if(list.size()<20){
                    noMore = true;
                }
                // Page 1 replaces the list and ends the refresh spinner; later pages append to
                // collection and pass only the new items to loadMore.
                if(page==1){
                // An empty first page reveals the no_content text saying there are no collections
                // yet.
                if(list.size()==0){
                    $(R.id.no_content).setVisibility(View.VISIBLE);
                    ((TextView)$(R.id.no_content)).setText("暂无收藏");
                }
                    collection.clear();
                collection.addAll(list);
                mAdapter.refresh(collection);
                refreshLayout.finishRefresh();
                }else{
                    collection.addAll(list);
                    mAdapter.loadMore(list);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors end the refresh spinner and show a network error toast, leaving
                // collection unchanged.
                refreshLayout.finishRefresh();
                TrStatic.Dtoast(thisActivity, "网络异常");
            }

            @Override
            public int hashCode() {
                return super.hashCode();}

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
