/*
 * Shows another user's profile and a two-column, paged list of their pieces. Everything is keyed
 * on the piece passed in the intent. getData loads the profile by the piece author's uuid, then
 * posts a message so mHandler re-runs initData to fill nickname, signature and avatar.
 * getUserList loads list pages by the piece's uuid, and the refresh layout's load-more
 * callback advances page. onClick checks the login through iflogin before opening the writing
 * screen.
 */
package com.belsatra.luyiduan;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.belsatra.luyiduan.bean.MyInfo;
import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.bean.UserInfo;
import com.belsatra.luyiduan.login.ChooseLoginActivity;
import com.belsatra.luyiduan.util.LActivity;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.loader.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserInfoActivity extends LActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private int mOffset = 0;
    private int mScrollY = 0;
    /**
     * Starts as an empty object so initData can run before the profile arrives; it is replaced by
     * the first item of getData's result.
     */
    private MyInfo myInfo=new MyInfo();
    List<PieceBean> collection = new ArrayList<>();
    private BaseRecyclerAdapter<PieceBean> mAdapter;
    private BaseRecyclerAdapter<PieceBean> mAdapter1;
    RecyclerView recyclerView;
    private int CategoryId;
    private String name;
    private CircleImageView avatar;
    private CircleImageView toolbar_avatar;
    private TextView nickname;
    /**
     * Number of the last requested list page; it starts at 1 and goes up by one on each load-more.
     */
    private int   page=1;
    private TextView title;
    private TextView signature;
    private TextView visitor;
    private LinearLayout mylist;
     /**
      * Piece from the intent. getData and getUserList both dereference it immediately, so
      * onCreate needs it to be non-null.
      */
     PieceBean pieceBean;
    /**
     * Set to true once a page returns fewer than 20 items.
     */
    private boolean noMore=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        Minit(this);
        CategoryId  = 5;
         pieceBean=( PieceBean)getIntent().getSerializableExtra("piece");
        // initView must find the views before initData writes to them; this first initData shows
        // the empty MyInfo until getData's reply arrives.
        initView();
        initData();
        getData();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.LayoutManager layoutManager  = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Two columns; each cell shows the title and, only when the piece has one, its image.
        recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<PieceBean>(collection, R.layout.remen, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, PieceBean model, int position) {
                holder.text(R.id.remen_title,model.getTitle());
                if(model.getImage()!=null){
                holder.faceimage(R.id.remen_img,model.getImage());}
            }
        });
        RefreshLayout refreshLayout;
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // The runnable runs after the current callback returns. The page counter goes up
                // and the next page is requested, and finishLoadMore is called at once without
                // waiting for the reply.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(noMore){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page++;
                        getUserList(page);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // Loads page 1 once the list and its adapter exist.
        getUserList(page);

    }
    @Override
    public void dobusiness(Context mContext, int index) {

    }
    public void initView(){
        nickname=(TextView)    findViewById(R.id.nickname);
        signature=(TextView)    findViewById(R.id.signature);
        avatar=(CircleImageView)    findViewById(R.id.avatar);
        toolbar_avatar=(CircleImageView)    findViewById(R.id.toolbar_avatar);
        visitor=(TextView)    findViewById(R.id.visitor);
    }


    /**
     * Copies myInfo's nickname into both the nickname and signature views, clears the visitor
     * text, and loads the avatar with Glide.
     */
    public void initData(){

        nickname.setText(myInfo.getNickname());
        signature.setText(myInfo.getNickname());
        visitor.setText("");
        Glide.with(this).load(myInfo.getAvatar()).into(avatar);
    }


    /**
     * sendMessage schedules initData on the thread that created this Handler, the one that built
     * the activity. Only what 1 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    initData();
                    break;
            }
        }
    };
    public   void getData(){
            // 定义JSONObject数据
            JSONObject js_request = new JSONObject();

            // The author's uuid is appended straight into the URL, and the app version is sent as
            // a query parameter.
            RequestParams params = new RequestParams(Static.API_URL+"/myinfo?uuid="+pieceBean.getUserInfo().getUuid());
            params.addQueryStringParameter("version",Static.getVersionName(this));
            params.setAsJsonContent(true);
            params.setBodyContent(js_request.toString());


            x.http().get( params,new Callback.CacheCallback<String> () {
                //这里默认不加载缓存
                @Override
                public boolean onCache(String result) {
                    return false;
                }
                @Override
                public void onSuccess(String result) {
                    //成功回调
                    ResultBean<MyInfo> resultBean = ResultUtil.getDataList(result, MyInfo.class);
                    // Only the first profile in the list is used; an empty list makes get(0)
                    // throw.
                    myInfo= resultBean.getDataList().get(0);

                    Message msg = Message.obtain();// 发送消息
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Static.Dtoast(thisActivity, "网络异常");
                }
                @Override
                public int hashCode() {
                    //同一个查询的标志
                    return super.hashCode();
                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }
                @Override
                public void onFinished() {
                }
            });
    }


    /**
     * Opens ReadActivity with the piece at the tapped position.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.setClass(thisActivity,ReadActivity.class);
        intent.putExtra("piece", collection.get(i));
        startActivity(intent);
    }






    /**
     * Loads banner images center-cropped with Glide; a tap opens ReadActivity without any piece
     * extra.
     */
    private class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(path).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(thisActivity,ReadActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * The write button opens WriteActivity with a slide-up animation only when iflogin passes. Any
     * other view opens ReadActivity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent=new Intent();
        switch (id) {
            case R.id.write:
                if(iflogin()){
                    intent.setClass(thisActivity, WriteActivity.class);
                    startActivity(intent);
                    thisActivity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                }
                break;
            default:
                intent.setClass(thisActivity, ReadActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Returns true only when the stored "userinfo" bean loads and has a uuid. A read exception, a
     * null bean or a null uuid each start ChooseLoginActivity with request code 1 and return
     * false.
     */
    @Override  public boolean iflogin() {
        boolean flag = true;
        UserInfo userInfo=null;
        try {
            userInfo = SharedPreferenceUtil.getBean(thisActivity, "userinfo", UserInfo.class);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setClass(thisActivity, ChooseLoginActivity.class);
            startActivityForResult(intent,1);
            flag = false;
            return flag;
        }

        if (userInfo == null) {
            Intent intent = new Intent();
            intent.setClass(thisActivity, ChooseLoginActivity.class);
            startActivityForResult(intent,1);
            flag = false;
            return flag;
        }
        if(userInfo.getUuid()==null){
            Intent intent = new Intent();
            intent.setClass(thisActivity, ChooseLoginActivity.class);
            startActivityForResult(intent,1);
            flag = false;
        }
        return flag;
    }
    /**
     * GETs one page of /userList for the author's uuid. A full page is taken to be 20 items, so a
     * reply of 7 sets noMore.
     */
    public void getUserList(int page){
        RequestParams params =  getParams("/userList");
        params.addQueryStringParameter("page",page+"");
        params.addQueryStringParameter("useruuid",pieceBean.getUserInfo().getUuid());
        x.http().get( params,new Callback.CacheCallback<String> () {
            //这里默认不加载缓存
            @Override
            public boolean onCache(String result) {
                return false;
            }
            @Override
            public void onSuccess(String result) {
                //成功回调

                ResultBean<PieceBean> resultBean = ResultUtil.getDataList(result, PieceBean.class);
                List<PieceBean> data =resultBean.getDataList();
                if(data.size()<20){
                    noMore=true;
                }
                // New items are appended to collection, which onItemClick indexes into, and passed
                // to the adapter.
                collection.addAll(data);
                mAdapter.loadMore(data);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public int hashCode() {
                //同一个查询的标志
                return super.hashCode();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

}
