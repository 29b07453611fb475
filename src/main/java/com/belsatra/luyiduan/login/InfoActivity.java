/*
 * Lets the user edit a profile (nickname, sex, birthday and avatar) and save it to the server.
 * doBusiness builds the Qiniu upload manager, starts fetching an upload token and fills the form
 * from the "userinfo" bean in shared preferences. Tapping the header opens a single-image picker
 * and then a square cropper. onActivityResult uploads the cropped file with the token and keeps
 * the returned key in avatar. Tapping send runs alterUser, which sends the form, stores the
 * returned user, broadcasts "myinfoChange" on EventBus and closes the screen; onEvent reloads the
 * form when that event arrives.
 */
package com.belsatra.luyiduan.login;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.example.threelibrary.BaseActivity;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.PthUri;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.example.threelibrary.util.TrStatic;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belsatra.luyiduan.MyApplication;
import com.belsatra.luyiduan.R;
import com.belsatra.luyiduan.bean.UserInfo;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.orhanobut.logger.Logger;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InfoActivity extends BaseActivity{
    private static final int REQUEST_IMAGE = 3;
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int RESULT_LOAD_IMAGE_TWO = 2;
    /**
     * Request code handed to requestPermissions in openImageSelect.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 2;
    private String sdPath;
    private String picPath;
    private UserInfo userInfo;
    private TextView daySelect;
    private TextView nickname;
    private  TextView birthday;
    private Spinner sp;
    private ViewGroup send;
    private SimpleDraweeView header;
    /**
     * Qiniu key of a newly uploaded avatar. It stays empty until an upload completes, and
     * alterUser sends the avatar parameter only when it is non-empty.
     */
    private String avatar="";
    private String imgUrl;
    private UploadManager uploadManager;
    /**
     * Raw response body of getToken. It is null until that request succeeds, and onActivityResult
     * takes its no-token branch while it is null or empty.
     */
    private String token;
    private String avatarUrl;

    /**
     * Shows a toast for messages whose what is 0; every message then goes to the default handling.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                Toast.makeText(getApplicationContext(),"test",Toast.LENGTH_LONG).show();
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView so the event bus stops delivering to this
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        // The picker reports a zero-based month, so 1 is added: choosing 2 March 1990 arrives as
        // month 2 and is shown as "1990-3-2". alterUser later reads that text back as the
        // birthday.
        if(v.getId()==R.id.daySelect){
            DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                // 绑定监听器(How the parent is notified that the date is set.)
                @Override
                public void onDateSet(DatePicker view, int year, int month,
                                      int day) {
                    TrStatic.Dtoast(thisActivity,year+"-"+(month+1)+"-"+day);
                    daySelect.setText(year+"-"+(month+1)+"-"+day);

                }
            };
        //DatePickerDialog( context, 主题, 监听器, 年, 月, 日)
            DatePickerDialog dialog = new DatePickerDialog(this,
                    0, listener, 1990, 1, 2);
            dialog.show();
        }
        else if(v.getId()==R.id.nickname){

        }
        else if(v.getId()==R.id.send){
            alterUser();
        }

        else if(v.getId()==R.id.header){
            openImageSelect();
        }
    }


    /**
     * Asks for write permission when it is missing, then opens the single-image picker in the same
     * call. The picked file's original path is turned into a media Uri and handed to the cropper.
     * The crop comes back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void openImageSelect() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d("mama","权限");
            //没有写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE);
        }
        RxGalleryFinalApi
                .getInstance(this)
                .setType(RxGalleryFinalApi.SelectRXType.TYPE_IMAGE, RxGalleryFinalApi.SelectRXType.TYPE_SELECT_IMAGE_RADIO)
                .setImageRadioResultEvent(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        Logger.i("单选图片的回调");
                        String path = imageRadioResultEvent.getResult().getOriginalPath();
                        Uri uri1=PthUri.getMediaUriFromPath(InfoActivity.this,path);
                        // A 1:1 rectangle with flipping disabled, so the image that gets uploaded
                        // is always square.
                        CropImage.activity(uri1)
                                .setActivityTitle("截取头像")
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setAspectRatio(1,1)
                                .setAllowFlipping(false)
                                .setCropMenuCropButtonTitle("确定")
                                .start(InfoActivity.this);
                    }
                }).open();
    }
    /**
     * Only the crop request code is handled; every other code goes straight to super.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // A crop that is cancelled, with neither OK nor the error code, does nothing. The
                // error code only shows a toast, because loading is shown only on the OK path.
                if (resultCode == RESULT_OK) {
                    //得到路径
                    Uri resultUri = result.getUri();
                    // The upload manager works with a file path, so the crop's content Uri is
                    // converted to one first.
                    imgUrl=PthUri.getPath(this,resultUri);
                    //开始上传
                    loading.show();
                    if(token!=null&&!token.equals("")) {
                            // The storage key comes from TrStatic.getFolder with Static.APP and
                            // "h". It is the key the server echoes back in res that gets saved.
                            String key = TrStatic.getFolder(Static.APP, "h");
                            uploadManager.put(imgUrl, key, token
                                    , new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject res) {
                                            //res包含hash、key等信息，具体字段取决于上传策略的设置。
                                            if (res == null) {
                                                TrStatic.Dtoast(thisActivity, "网络异常");
                                                loading.dismiss();
                                                return;
                                            }
                                            avatar = res.optString("key");
                                            // avatar keeps only the key, which is what alterUser
                                            // sends. avatarUrl is the full URL built with the
                                            // TrStatic.QiniuImgUrl prefix and is used only for
                                            // showing the new image here.
                                            avatarUrl = TrStatic.QiniuImgUrl + res.optString("key");
                                            Uri uri = Uri.parse(avatarUrl);
                                            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                                                    .setAutoPlayAnimations(true)
                                                    .build();
                                            header.setController(controller);
                                            loading.dismiss();
                                        }
                                    }, null);
                        }
                    else{
                        // Without a token the upload is not tried. A new token is requested so a
                        // later crop can upload, and the return skips super.onActivityResult.
                        TrStatic.Dtoast(this,"网络异常");
                        loading.dismiss();
                        getToken();
                        return;
                    }
                }
                else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    TrStatic.Dtoast(this, "截取头像失败");
                }
                break;
            }
        };
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a GET with an empty JSON body and stores the whole response string as the token,
     * without parsing it. Failures and cancels are only logged, so the token keeps its previous
     * value. It is called from doBusiness and again after an upload attempt finds no token.
     */
    public void getToken(){
        com.alibaba.fastjson.JSONObject js_request = new com.alibaba.fastjson.JSONObject();
        RequestParams params = new RequestParams(Static.API+"/getQiniuToken");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().get(params,new Callback.CacheCallback<String>(){


            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb","错误5");
                // Returning false lets the network request go ahead instead of trusting a cached
                // response.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                token=result;
                Log.d("tbtbtb","token received");

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb","错误4"+ex);
            }

            @Override
            public int hashCode() {
                Log.d("tbtbtb","错误3");
                return super.hashCode();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("tbtbtb","错误1");
            }

            @Override
            public void onFinished() {
                Log.d("tbtbtb","完成");
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int addView() {
        return R.layout.login_info;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login_register;
    }

    @Override
    public void initView(View view) {
        // Registration lets onEvent receive the "myinfoChange" event that alterUser posts;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        daySelect=(TextView)findViewById(R.id.daySelect);
        nickname=(TextView)findViewById(R.id.nickname);
        birthday=(TextView)findViewById(R.id.birthday);
        sp=(Spinner)findViewById(R.id.sp);
        send=(ViewGroup) findViewById(R.id.send);
        header=(SimpleDraweeView) findViewById(R.id.header);


    }

    @Override
    public void setListener() {
        daySelect.setOnClickListener(this);
        nickname.setOnClickListener(this);
        send.setOnClickListener(this);
        header.setOnClickListener(this);

    }
    @Subscribe
    public void onEvent(EventUtil event) {
        // Reloads the form from preferences after any profile save is broadcast, including the one
        // this activity posts in alterUser just before it finishes.
        if(event.getMsg()=="myinfoChange"){
            initData();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // AutoZone lets the SDK pick the upload region. The token request started below is
        // asynchronous, and until it returns, any upload takes the no-token branch.
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
        sdPath = Environment.getExternalStorageDirectory().getPath();
        picPath = sdPath + "/temp.png";
        uploadManager = new UploadManager(config);
        getToken();
        initData();
    }
    /**
     * Expects a "userinfo" bean to be stored already. sex is used directly as the spinner
     * position, mirroring alterUser, which sends the selected position as sex. The spinner's item
     * order therefore has to match the sex codes in the bean.
     */
    public void initData(){
        userInfo=SharedPreferenceUtil.getBean(this, "userinfo", UserInfo.class);
        if(TextUtils.isEmpty(userInfo.getNickname())){
            nickname.setText("");
        }
        else{
            nickname.setText(userInfo.getNickname());
        }
        sp.setSelection(userInfo.getSex());
        daySelect.setText(userInfo.getBirthday());
        Static.loadingFrescoImg(header,userInfo.getAvatar());

    }

    @Override
    public String getUuid(){
        // Returns "-1" when no bean is stored or the bean has no uuid.
        UserInfo userInfo=SharedPreferenceUtil.getBean(thisActivity, "userinfo", UserInfo.class);
        if(userInfo==null||userInfo.getUuid()==null){
            return "-1";
        }
        return userInfo.getUuid();
    }
    /**
     * Sends a GET to "/userinfo" with an empty JSON body. Every field travels as a query
     * parameter, and avatar is added only after a new upload. Loading is dismissed in onFinished
     * after success, error or cancel.
     */
    public void alterUser(){
        JSONObject js_request = new JSONObject();
        RequestParams params = new RequestParams(Static.API_URL + "/userinfo");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        params.addQueryStringParameter("uuid",getUuid());
        params.addQueryStringParameter("nickname",nickname.getText().toString());
        params.addQueryStringParameter("sex",sp.getSelectedItemPosition()+"");
        params.addQueryStringParameter("birthday",daySelect.getText()+"");
        if(!avatar.isEmpty()){
            params.addQueryStringParameter("avatar",avatar);
        }
        loading.show();
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                TrStatic.Log("1");
                return false;
            }

            @Override
            public void onSuccess(String result) {
                ResultBean<UserInfo> resultBean = ResultUtil.getData(result, UserInfo.class);
                // typeCode 1 is success. The returned user replaces the stored bean before the
                // event is posted, so onEvent subscribers reload the new values. Any other code
                // shows the server's message and keeps the screen open.
                if (resultBean.getTypeCode() == 1) {
                    UserInfo userInfo = resultBean.getData();
                    SharedPreferenceUtil.putBean(thisActivity, "userinfo", userInfo);
                    EventBus.getDefault().post(new EventUtil("myinfoChange"));
                    // Keeps the app-wide uuid in step with the user just saved.
                    MyApplication.UUID=userInfo.getUuid();
                    TrStatic.Dtoast(thisActivity, "修改成功");
                    finish();
                } else {
                    TrStatic.Dtoast(thisActivity, resultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.Log("3");
                TrStatic.Dtoast(thisActivity, "修改失败");
            }

            @Override
            public int hashCode() {
                TrStatic.Log("4");
                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                TrStatic.Log("5");
            }

            @Override
            public void onFinished() {
                TrStatic.Log("6");
                loading.dismiss();
            }
        });
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }



}
