/*
 * Shows the comments on a piece passed in through the intent extra "piece", loads them from the
 * server page by page into a RecyclerView, and lets a logged-in user post comments, replies and
 * likes. onCreate wires up the input box, the submit button, the adapter and the refresh layout,
 * then calls initComment to reset the reply state and fetches page 1. The fields parent_id, toId
 * and toUuid hold the reply target, which is set by tapping a nested comment; commentInsert sends
 * them and, on success, resets them and reloads page 1. A like tap changes the local list at once,
 * sends the request through like, and redraws through myhandler.
 */
package com.belsatra.luyiduan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.CommentListTextView;
import com.belsatra.luyiduan.bean.CommentBean;
import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.util.LActivity;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentListActivity extends LActivity implements AdapterView.OnItemClickListener{
    /**
     * Backing list shared with the adapter. getComment replaces it on page 1 and appends to it on
     * later pages, and the like buttons change its entries by position.
     */
    List<CommentBean> collection = new ArrayList<>();
    private BaseRecyclerAdapter<CommentBean> mAdapter;
    /**
     * Page number passed to getComment. It is reset to 1 on pull-to-refresh and after a comment is
     * posted, and incremented on load-more.
     */
    private int page = 1;
    /**
     * Set when a page returns fewer than 20 items. onLoadMore checks it to stop paging, and only
     * pull-to-refresh clears it.
     */
    private boolean noMore = false;

    RefreshLayout refreshLayout;
    private Activity thisActivity;
    EditText msg_edit_text;
    Button submit;
    /**
     * Id of the top-level comment being replied to, sent as parent_id. It is -1 when posting a new
     * top-level comment.
     */
    int parent_id=-1;
    /**
     * Text of the input box, kept in sync by the TextWatcher and read by the submit button.
     * initComment empties it before it is first used.
     */
    String msg = "吐槽神马的尽管来";
    /**
     * Message code that myhandler handles to redraw the list after a like is toggled.
     */
    public final int REFRESH_COMMENTS = 1;
    /**
     * Id of the piece, taken from the intent and sent as activity_id when posting and as id when
     * loading.
     */
    int id=-1;
    private PieceBean pieceBean;
    private String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        thisActivity = this;
        Minit(this);
        // The "piece" extra must hold a PieceBean, because getId is called on it directly.
        pieceBean = (PieceBean)getIntent().getSerializableExtra("piece");
        id = pieceBean.getId();
        msg_edit_text = (EditText) findViewById(R.id.msg_edit_text);
        submit = (Button) findViewById(R.id.submit);
        msg_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button background shows whether the box holds any raw text: grey when empty,
                // yellow otherwise. The submit check trims the text, so input that is only spaces
                // turns the button yellow but is still rejected.
                msg  = msg_edit_text.getText().toString();
                if (msg.length()<1){
                    submit.setBackgroundResource(R.drawable.radius_grey_button);
                }else{
                    submit.setBackgroundResource(R.drawable.radius_yellow_button);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens unless iflogin passes. Trimmed empty text shows a toast;
                // otherwise the text is shown in a toast and posted.
                if (iflogin()){
                    if (msg.trim().length()==0){
                        Static.Dtoast(thisActivity,"评论内容不能为空");
                    }else {
                        Static.Dtoast(thisActivity,msg);
                        commentInsert(msg);
                    }
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a single span acts as a plain vertical list. A change duration of
        // 0 stops the redraw after a like from animating.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<CommentBean>(collection, R.layout.comment_item, this) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, final CommentBean model, final int position) {
                        holder.setIsRecyclable(false);
                        holder.text(R.id.nickname,model.getNickname());
                        holder.text(R.id.content,model.getContent());
                        holder.faceimage(R.id.header,model.getAvatar());
                        holder.text(R.id.time,model.getCreated_at());
                        holder.text(R.id.comment_total,model.getLikes()+"");
                        // An islike value of "0" means not liked, so only the dolike button shows.
                        // Any other value shows only the dellike button.
                        if (model.getIslike().equals("0")){
                            holder.viewGroup(R.id.dellike).setVisibility(View.GONE);
                            holder.viewGroup(R.id.dolike).setVisibility(View.VISIBLE);
                        }else {
                            holder.viewGroup(R.id.dellike).setVisibility(View.VISIBLE);
                            holder.viewGroup(R.id.dolike).setVisibility(View.GONE);
                        }
                        // Unlike sends setlike 0, then sets islike to "0" and lowers the count
                        // locally without waiting for the server, for example from 5 to 4. It then
                        // posts REFRESH_COMMENTS so the row is redrawn.
                        holder.viewGroup(R.id.dellike).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (iflogin()){
                                    like(0,model.getId());
                                    collection.get(position).setIslike("0");
                                    collection.get(position).setLikes(collection.get(position).getLikes()-1);
                                    nowPosition = position;
                                    Message msg=Message.obtain();
                                    msg.what=REFRESH_COMMENTS;
                                    myhandler.sendMessage(msg);
                                }
                            }
                        });
                        // Like sends setlike 1 and mirrors the unlike path: it sets islike to "1"
                        // and raises the count, for example from 4 to 5, before the redraw.
                        holder.viewGroup(R.id.dolike).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (iflogin()){
                                    like(1,model.getId());
                                    collection.get(position).setIslike("1");
                                    collection.get(position).setLikes(collection.get(position).getLikes()+1);
                                    nowPosition = position;
                                    Message msg=Message.obtain();
                                    msg.what=REFRESH_COMMENTS;
                                    myhandler.sendMessage(msg);
                                }
                            }
                        });
                        // Final copy of this top-level comment's id, so the nested-reply listener
                        // below can make it the parent_id of a reply.
                        final int t_parent_id = model.getId();
                        // The nested list is filled only when the comment has replies;
                        // getSecontList is expected to be non-null.
                        if(model.getSecontList().size() > 0) {
                            CommentListTextView mCommentListTextView = holder.commentlistTextview(R.id.commentlist);
                            mCommentListTextView.setVisibility(View.VISIBLE);
                            List<CommentListTextView.CommentInfo> mCommentInfos = new ArrayList<>();
                            for (int i = 0;i<model.getSecontList().size();i++){
                                CommentBean.SecontListBean secontListBean = model.getSecontList().get(i);
                                // A toId above 0 marks a reply to another reply, so the
                                // to-nickname and toUuid are added. Otherwise only the author and
                                // the content are shown.
                                if(secontListBean.getToId() > 0){
                                    mCommentInfos.add(new CommentListTextView.CommentInfo()
                                            .setID(secontListBean.getId())
                                            .setUuid(secontListBean.getUuid())
                                            .setComment(secontListBean.getContent())
                                            .setNickname(secontListBean.getNickname())
                                            .setTonickname(secontListBean.getToNickname() + "")
                                            .setToUuid(secontListBean.getToUuid()));
                                }else{
                                    mCommentInfos.add(new CommentListTextView.CommentInfo()
                                            .setID(secontListBean.getId())
                                            .setUuid(secontListBean.getUuid())
                                            .setComment(secontListBean.getContent())
                                            .setNickname(secontListBean.getNickname()));
                                }
                            }
                            mCommentListTextView.setData(mCommentInfos);
                            // Only an item click changes any state; the nickname and other clicks
                            // just log.
                            mCommentListTextView.setonCommentListener(new CommentListTextView.onCommentListener() {
                                @Override
                                public void onNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {
                                    Logger.d("onNickNameClick  position = [" + position + "], mInfo = [" + mInfo + "]\r\n");
                                }

                                @Override
                                public void onToNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {
                                    Logger.d("onToNickNameClick  position = [" + position + "], mInfo = [" + mInfo + "]\r\n");
                                }

                                @Override
                                public void onCommentItemClick(int position, CommentListTextView.CommentInfo mInfo) {
                                    Logger.d("onCommentItemClick  position = [" + position + "], mInfo = [" + mInfo + "]\r\n");
                                    // Makes the tapped reply the target: parent_id is the
                                    // top-level comment, while toId and toUuid point at the reply.
                                    // The hint shows whom the user is answering, and the keyboard
                                    // is opened on the input box.
                                    parent_id = t_parent_id;
                                    toId=mInfo.getID();
                                    toUuid =mInfo.getUuid();
                                    msg_edit_text.setHint("回复"+mInfo.getNickname());
                                    msg_edit_text.requestFocus();
                                    //调用系统输入法
                                    InputMethodManager imm = (InputMethodManager) msg_edit_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                }

                                @Override
                                public void onOtherClick() {
                                    Logger.d("onOtherClick\r\n");
                                }
                            });
                        }
                    }
                }
        );
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh starts over from page 1 and allows paging again.
                page = 1;
                noMore = false;
                getComment(page);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                // A delay of 0 runs the step on the next pass of the layout's message queue. When
                // noMore is set, the layout is told there is no more data; otherwise the next page
                // is fetched.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page++;
                        getComment(page);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);


            }
        });
        initComment();
        getComment(page);
    }
    /**
     * Restores the default state: no reply target, an empty text and the default hint. Setting the
     * text to "" fires afterTextChanged, which turns the button grey. It is called in onCreate
     * before the first load and after a successful post.
     */
    public void initComment(){
        parent_id = -1;
        toId = -1;
        toUuid = "";
        msg = "";
        msg_edit_text.setText(msg);
        msg_edit_text.setHint("吐槽神马的尽管来");
    }

    /**
     * 添加评论
     * @param msg
     */
    public void commentInsert(String msg){
        // Shows the loading dialog and posts the content together with the reply target fields.
        // onFinished closes the dialog after either success or error.
        loading.show();
        RequestParams params = getParams(Static.API+"/postSquareCommit");
        params.addQueryStringParameter("content",msg);
        params.addQueryStringParameter("activity_id",id+"");
        params.addQueryStringParameter("parent_id",parent_id+"");
        params.addQueryStringParameter("toId",toId+"");
        params.addQueryStringParameter("toUuid",toUuid+"");
        params.addQueryStringParameter("fun",fun+"");
        // onCache returns false, so a cached response is not trusted and the network request goes
        // ahead.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb",result+"错误5");
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // After a successful post, the reply state is cleared and page 1 is reloaded so
                // the new comment appears.
                initComment();
                page = 1;
                getComment(page);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb","错误4"+ex);
                Static.Dtoast(thisActivity, "评论失败");
            }

            @Override
            public int hashCode() {
                Log.d("tbtbtb","错误3");
                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("tbtbtb","错误1");
            }

            @Override
            public void onFinished() {
                loading.dismiss();
                Log.d("tbtbtb","完成");
            }
        });
    }
    /**
     * Typed result wrapper whose data is a list of CommentBean.
     */
    public class MyResult extends ResultBean {

        public List<CommentBean> data;

        @Override
        public List<CommentBean> getData() {
            return data;
        }

        public void setData(List<CommentBean> data) {
            this.data = data;
        }

    }
    /**
     * Id and uuid of the specific reply being answered. They are -1 and "" when the target is only
     * a top-level comment or nothing.
     */
    int toId = -1;
    String toUuid = "";
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Answers the tapped top-level comment by setting parent_id only; toId and toUuid are left
        // as they were.
        parent_id = collection.get(i).getId();
        msg_edit_text.setHint("回复"+collection.get(i).getNickname());
        msg_edit_text.requestFocus();
        //调用系统输入法
        InputMethodManager imm = (InputMethodManager) msg_edit_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * 加载评论
     * @param page
     */
    public void getComment(final int page){
        // Requests one page of comments for this piece. The result either replaces or extends
        // collection, depending on the page argument.
        RequestParams params = getParams("/getCommentList");
        params.addQueryStringParameter("page",page+"");
        params.addQueryStringParameter("id",id+"");
        params.addQueryStringParameter("fun",fun+"");

        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // ResultUtil parses the response into CommentBean items. A page with fewer than 20
                // items is treated as the last one: 20 items leaves paging open, while 13 sets
                // noMore.
                ResultBean<CommentBean> resultBean = ResultUtil.getDataList(result, CommentBean.class);
                List<CommentBean> list = resultBean.getDataList();
                if (list.size()<20){
                    noMore = true;
                }
                // Page 1 replaces the whole list and refreshes the adapter. Later pages append to
                // collection and pass only the new items to loadMore.
                if (page == 1){
                    collection.clear();
                    collection.addAll(list);
                    mAdapter.refresh(collection);
                }else{
                    collection.addAll(list);
                    mAdapter.loadMore(list);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Static.Dtoast(thisActivity, "网络异常");

            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Ends the pull-to-refresh animation whether the request succeeded or failed.
                refreshLayout.finishRefresh();
            }
        });
    }
    /**
     * Sent as "fun" with every request; it is 1 throughout this class.
     */
    int fun = 1;
    /**
     * 点赞
     */
    public void like(int setlike,int discusId) {
        // Sends setlike 1 to like and 0 to unlike the given comment. The response is only logged,
        // because the caller has already updated the local list.
        RequestParams params = getParams(Static.API+"/squarePostLike");
        params.addQueryStringParameter("id",discusId+"");
        params.addQueryStringParameter("fun",fun+"");
        params.addQueryStringParameter("setlike",setlike+"");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Logger.d(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
            }
        });
    }
    /**
     * Position of the last toggled like, -1 until one happens. The handler redraws only after it
     * has been set.
     */
    private int nowPosition = -1;
    /**
     * Created during activity construction with no looper argument, so it uses the looper of the
     * thread that builds the activity, and like taps queue their redraws through it.
     */
    public Handler myhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_COMMENTS:
                    if (nowPosition!=-1){
                        // Refreshes the adapter with the whole collection rather than only the
                        // changed row.
                        mAdapter.refresh(collection);
                    }
                    break;
            }
        }
    };
    @Override
    public void dobusiness(Context mContext, int index) {

    }
}
