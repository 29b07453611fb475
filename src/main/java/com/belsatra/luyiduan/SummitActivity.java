/*
 * Collects a cover image, a title and up to three category tags for a piece, then posts them to
 * the server as a new or edited entry. onCreate reads the intent extras, builds the views, and
 * starts two requests: the category list and an upload token. Tapping the cover opens a gallery
 * pick, then a 3:4 crop. The crop result returns to onActivityResult, which uploads the file with
 * the stored token and keeps the resulting URL in coverImg. The next button checks the title and
 * tag selection, then pieceInsert sends everything and, on success, closes this screen and the
 * writing screen.
 */
package com.belsatra.luyiduan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.DStringUtils;
import com.example.threelibrary.util.PthUri;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.luyiduan.bean.CategoryBean;
import com.belsatra.luyiduan.util.LActivity;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SummitActivity extends LActivity  implements View.OnClickListener,AdapterView.OnItemClickListener {
    ImageView upload_cover_img;
    TextView next;
    protected TextView coverimg_msg;
    EditText title;
    /**
     * URL of the cover image, taken from the intent in edit mode or built from the upload
     * response, and sent as the image parameter of the insert request.
     */
    String coverImg;
    /**
     * "new" for a fresh piece; any other value makes onCreate restore the cover, title and tags
     * from the intent. A missing extra falls back to "new".
     */
    String writeType;
    String titleMsg;
    /**
     * Piece id from the intent, -1 when the extra is absent; pieceInsert sends it unchanged as the
     * id parameter.
     */
    int id;
    /**
     * Comma-separated category ids from the intent, such as "3,8"; getWebData pre-checks the
     * categories whose ids appear here.
     */
    String tags_list="";
    private Activity thisActivity;
    /**
     * Upload token, null until getToken succeeds; the crop handler will not upload while it is
     * null or empty.
     */
    private String token;
    /**
     * Request code passed with the storage permission request.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 3;
    private UploadManager uploadManager;
    /**
     * Category list shared by the adapter, the three-tag limit and pieceInsert; each item's
     * checked flag is the only record of the user's selection.
     */
    List<CategoryBean> collection = new ArrayList<>();
    private BaseRecyclerAdapter<CategoryBean> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summit);
        Minit(this);
        thisActivity=this;
        // -1 is the fallback when the intent carries no id.
        id= getIntent().getIntExtra("id",-1);
        writeType= getIntent().getStringExtra("writeType");
        if(writeType==null){
            Logger.d("丢失writeType");
            writeType="new";
        }
        // Edit mode: the previous cover is shown at once and the cover hint is hidden, since a
        // cover already exists.
        if(!writeType.equals("new")){
            coverImg= getIntent().getStringExtra("coverImg");
            titleMsg= getIntent().getStringExtra("titleMsg");
            tags_list= getIntent().getStringExtra("tags_list");
            x.image().bind((ImageView)  $(R.id.upload_cover_img),coverImg);
            $(R.id.coverimg_msg).setVisibility(View.GONE);
        }
        // initView has to run first because it looks up the title field used on the next line; in
        // new mode titleMsg is null, so the field starts empty.
        initView();
        title.setText(titleMsg);
        // The token is requested at start so it is usually ready by the time a crop finishes.
        getToken();
        // AutoZone lets the upload manager choose the storage zone itself instead of using a fixed
        // one.
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
        uploadManager = new UploadManager(config);
    }

    @Override
    public void dobusiness(Context mContext, int index) {

    }

    /**
     * Binds the views, makes this activity the click listener for cover, next and title, sets up
     * the category list, then starts loading it.
     */
    public void initView(){
        upload_cover_img= $(R.id.upload_cover_img);
        next= $(R.id.next);
        title= $(R.id.title);
        upload_cover_img.setOnClickListener(this);
        next.setOnClickListener(this);
        title.setOnClickListener(this);

        RecyclerView   recyclerView = (RecyclerView) findViewById(R.id.categorys);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A vertical staggered grid with one span, i.e. a single-column list.
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<CategoryBean>(collection, R.layout.category_item, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final CategoryBean model, final int position) {
                // Rows are not recycled, so each checkbox stays tied to one model; the bind only
                // ever sets a box to checked, relying on fresh views starting unchecked.
                holder.setIsRecyclable(false);
                holder.text(R.id.name,model.getName());
                final  CheckBox checkBox   = (CheckBox) holder.viewGroup(R.id.checkbox);
                if(model.isChecked()){
                    checkBox.setChecked(true);
                }
                ((RelativeLayout)holder.viewGroup(R.id.category_parent)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isCheck=checkBox.isChecked();
                        if(isCheck==false){
                        int  number=0;
                        for(int i=0;i<collection.size();i++){
                          if( collection.get(i).isChecked()){
                              number++;
                          }
                        }
                        if(number>2){
                            TrStatic.Dtoast(thisActivity,"最多选择三个标签");
                            return;
                        }
                            collection.get(position).setChecked(true);
                        }
                        if(isCheck==true){
                            collection.get(position).setChecked(false);
                        }
                        // The model flag is updated first and the checkbox is then set to match
                        // it.
                        checkBox.setChecked(!isCheck);
                    }
                });
            }
        });
        getWebData();
    }
    /**
     * Requests storage permission when it is missing, then opens the single-image picker right
     * away without waiting for the permission answer.
     */
    private void openImageSelect(){
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.d("mama", "权限");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
        }//权限判断
        // 单选图片，选中后进入裁剪
        RxGalleryFinalApi.getInstance(this)
                .setType(RxGalleryFinalApi.SelectRXType.TYPE_IMAGE, RxGalleryFinalApi.SelectRXType.TYPE_SELECT_IMAGE_RADIO)
                .setImageRadioResultEvent(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    // The picked image's original path becomes a media Uri and goes to the cropper
                    // with a fixed 3:4 rectangle and flipping off; the cropped result arrives in
                    // onActivityResult under CropImage's request code.
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        Logger.i("单选图片的回调");

                        String path = imageRadioResultEvent.getResult().getOriginalPath();
                        Uri uri =    PthUri.getMediaUriFromPath(thisActivity, path);

                        CropImage.activity(uri) .setActivityTitle("截取头像").setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setAspectRatio(3,4)
                                .setAllowFlipping(false)
                                .setCropMenuCropButtonTitle("确定").start(SummitActivity.this);
                    }
                })
                .open();
    }
    /**
     * Posts to /getCategory. On success, it marks the categories listed in tags_list and appends
     * them to collection and the adapter. The loading dialog is shown here and dismissed in
     * onFinished, which runs on success and on failure alike.
     */
    public void getWebData(){
        loading.show();
        RequestParams params =  getParams("/getCategory");
        x.http().post( params,new Callback.CacheCallback<String> () {
            //这里默认不加载缓存
            @Override
            public boolean onCache(String result) {
                //获取缓存后执行
                Log.d("tbtbtb",result+"错误5");
                // Returning false tells the library not to use the cached result.
                return false;
            }
            @Override
            public void onSuccess(String result) {
                //成功回调
                ResultBean<CategoryBean> resultBean = ResultUtil.getDataList(result,CategoryBean.class);
                List<CategoryBean> data = resultBean.getDataList();
                if(tags_list!=null&&!tags_list.isEmpty()){
                for(int i=0;i<data.size();i++){
                    // Each id in tags_list is compared with each category; with "3,8" the
                    // categories whose ids are 3 and 8 start checked. A non-numeric piece makes
                    // parseInt throw.
                    String [] categoryIds= tags_list.split(",");
                    for(int j=0;j<categoryIds.length;j++){
                        if( Integer.parseInt(categoryIds[j])==data.get(i).getId()){
                           data.get(i).setChecked(true);
                        }
                    }
                }}
                collection.addAll(data);
                mAdapter.loadMore(data);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //失败回调
                Log.d("tbtbtb","错误4"+ex);
            }
            @Override
            public int hashCode() {
                //同一个查询的标志
                Log.d("tbtbtb","错误3");
                return super.hashCode();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //被取消的查询回调
                Log.d("tbtbtb","错误1");
            }
            @Override
            public void onFinished() {
                //查询完成调用
                loading.dismiss();
                Log.d("tbtbtb","完成");
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only crop results are handled here; every request code still reaches super at the end.
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();//获得uri
                    // The cropped file's local path is the upload source.
                    String imgUrl = PthUri.getPath(this, resultUri);//获取文件path
                    loading.show();
                    // Without a token, it shows a network error, hides the loading dialog and
                    // requests a new token; the user has to pick and crop again.
                    if(token==null){

                        Static.Dtoast(this,"网络异常");
                        loading.dismiss();
                        getToken();
                        return;
                    }
                    if(!token.equals("")){
                        // The storage key is produced by TrStatic.getFolder from Static.APP and
                        // "c".
                        String key =   TrStatic.getFolder(Static.APP,"c");
                        uploadManager.put(imgUrl, key, token,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        // The cover URL is Static.QiniuImgUrl followed by the key
                                        // in the upload response; the new image is shown and the
                                        // hint hidden once the upload completes; a failed upload shows a network error.
                                        if (response == null) {
                                            Static.Dtoast(SummitActivity.this, "网络异常");
                                            loading.dismiss();
                                            return;
                                        }
                                        coverImg= Static.QiniuImgUrl+response.optString("key");
                                        x.image().bind((ImageView)  $(R.id.upload_cover_img), coverImg);
                                        $(R.id.coverimg_msg).setVisibility(View.GONE);
                                     loading.dismiss();

                                    }
                                }, null);
                    }else{
                        Static.Dtoast(this,"网络异常");
                        loading.dismiss();
                        getToken();
                        return;
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Static.Dtoast(this, "截取封面失败");
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * GETs /getQiniuToken with an empty JSON body and keeps the whole response string as the
     * token. Errors are only logged, so token keeps its previous value.
     */
    public void getToken(){


        // 定义JSONObject数据
        JSONObject js_request = new JSONObject();

        RequestParams params = new RequestParams(Static.API+"/getQiniuToken");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());


        x.http().get( params,new Callback.CacheCallback<String> () {
            //这里默认不加载缓存
            @Override
            public boolean onCache(String result) {
                //获取缓存后执行
                Log.d("tbtbtb",result+"错误5");
                return false;
            }
            @Override
            public void onSuccess(String result) {
                //成功回调

                token = result;
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //失败回调
                Log.d("tbtbtb","错误4"+ex);
            }
            @Override
            public int hashCode() {
                //同一个查询的标志
                Log.d("tbtbtb","错误3");
                return super.hashCode();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //被取消的查询回调
                Log.d("tbtbtb","错误1");
            }
            @Override
            public void onFinished() {
                //查询完成调用
                Log.d("tbtbtb","完成");
            }
        });
    }
    @Override
    public void onClick(View view)  {
        switch (view.getId()) {
            case R.id.upload_cover_img:
                openImageSelect();
                break;
            case R.id.next:
                // Appending "" turns the Editable into a String.
                titleMsg=title.getText()+"";
                // A title of only spaces counts as empty.
                if(titleMsg.trim().length()==0) {
                    Static.Dtoast(this,"请输入标题");
                    break;
                }
                // At least one category must be checked before submitting; the upper limit of
                // three is enforced when rows are tapped.
                int  number=0;
                for(int i=0;i<collection.size();i++){
                    if( collection.get(i).isChecked()){
                        number++;
                    }
                }
              if(number==0){
                  TrStatic.Dtoast(thisActivity,"请选择分类");
                  break;
              }

                pieceInsert();
                break;
            default:
                break;
        }
    }
    /**
     * Posts /insert with id, title, checked tag ids, cover URL and status "0". Loading is shown
     * here and dismissed in onFinished.
     */
    public void pieceInsert(){
        loading.show();
        RequestParams params =  getParams("/insert");
        // This local string hides the field and is rebuilt from the current check state, not from
        // the ids passed in by the intent.
        String tags_list="";
        for(int i=0;i<collection.size();i++){
            if( collection.get(i).isChecked()){
            tags_list+=collection.get(i).getId()+",";
            }
        }
        // Removes the trailing comma: checked ids 3 and 8 build "3,8," and this leaves "3,8".
        tags_list= DStringUtils.removeEnd(tags_list,",");
        params.addQueryStringParameter("id",id+"");
        params.addQueryStringParameter("title",titleMsg);
        params.addQueryStringParameter("tags_list",tags_list);
        params.addQueryStringParameter("image",coverImg);
        params.addQueryStringParameter("status","0");

        x.http().post( params,new Callback.CacheCallback<String> () {
            //这里默认不加载缓存
            @Override
            public boolean onCache(String result) {
                //获取缓存后执行
                Log.d("tbtbtb",result+"错误5");
                return false;
            }
            @Override
            public void onSuccess(String result) {
                //成功回调

                ResultBean resultBean = ResultUtil.getData(result,null);
                // Type code 1 counts as success and closes both this screen and the writing screen
                // through its static reference; any other code leaves the user here.
                if(resultBean.getTypeCode()==1){
                    finish();
                    if(WriteActivity.writeContext!=null){
                    WriteActivity.writeContext.finish();//退出写作页
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //失败回调
                Log.d("tbtbtb","错误4"+ex);
            }
            @Override
            public int hashCode() {
                //同一个查询的标志
                Log.d("tbtbtb","错误3");
                return super.hashCode();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //被取消的查询回调
                Log.d("tbtbtb","错误1");
            }
            @Override
            public void onFinished() {
                //查询完成调用
                loading.dismiss();
                Log.d("tbtbtb","完成");
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
