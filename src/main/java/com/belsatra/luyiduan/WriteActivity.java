/*
 * Lets a user compose a chat-style script by picking a speaker from a horizontal strip of
 * characters, typing a line, and appending it to a vertical list of lines; the lines and
 * characters are then posted together as JSON and the next screen is opened with the returned id.
 * onCreate fetches an upload token and, when an "id" extra is present, loads an existing piece's
 * lines and characters for editing. Avatars are picked from the gallery, cropped square, uploaded,
 * and the resulting URL is left in nowCharacterHeader, which the add-character and alter-character
 * dialogs read when confirmed. The two lists, selectedCharacterPosition, nowCharacterHeader and
 * dialogState are shared between the activity and its inner adapters, and dialogState decides
 * which dialog's image view receives the uploaded avatar.
 */
package com.belsatra.luyiduan;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.PthUri;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.luyiduan.bean.AddCharacterBean;
import com.belsatra.luyiduan.bean.CharacterBean;
import com.belsatra.luyiduan.bean.DialogBean;
import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.util.LActivity;
import com.belsatra.luyiduan.util.PopOptionUtil;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WriteActivity extends LActivity {
    /**
     * Set to the newest instance in onCreate so other code can reach this activity statically;
     * nothing in this class resets it.
     */
    public static WriteActivity writeContext = null;
    NestedScrollView scrollView;
    private LinearLayout mLayout;
    protected EditText msg_edit_text;
    protected Button submit;
    /**
     * Mirror of the input field, refreshed in afterTextChanged; the submit handler reads this
     * string rather than the view, and resets it to empty after a line is added.
     */
    private String msg = "";

    private final Handler mHandler = new Handler();
    private RecyclerView rementuijian;
    private StaggeredGridLayoutManager rementuijianManager;
    private DialogAdapter dialogListAdapter;
    /**
     * Script lines in display order; DialogAdapter holds this same list object, so any add, remove
     * or field change here only shows after notifyDataSetChanged. pieceInsert sends it as the
     * "content" array.
     */
    private List<DialogBean> dialogList = new ArrayList<DialogBean>();

    private RecyclerView rementuijian2;
    private StaggeredGridLayoutManager rementuijianManager2;
    private CharacterAdapter characterAdapter;
    /**
     * Speaker strip shared with CharacterAdapter. For a new piece it starts as [narrator (type
     * "1"), add button (type "0")], and each created character is inserted at index 0 ahead of
     * them; pieceInsert sends the whole list, seed entries included, as "characters".
     */
    private List<CharacterBean> characterList = new ArrayList<CharacterBean>();
    private int stepCount = 1;

    /**
     * Add-character dialog; its click handler and the adapters call dismiss on these fields, so
     * each must be assigned before the dialog that uses it is shown.
     */
    protected DialogPlus dialogPlus;
    /**
     * Edit-line dialog, built from the popup menu in DialogAdapter and dismissed by
     * AlterTextAdapter's buttons.
     */
    protected DialogPlus dialogPlus_alter_text;

    /**
     * Alter-character dialog, built in alterCharacter and dismissed by AlterCharacterAdapter's
     * buttons.
     */
    protected DialogPlus dialogPlus2;

    /**
     * Spinner shown during an avatar upload and during pieceInsert; it is dismissed when the
     * request finishes, on upload failure, on a missing token, or on the back key.
     */
    protected KProgressHUD loading;

    /**
     * Local file path of the cropped image, handed to the upload manager.
     */
    private String imgUrl;
    /**
     * Upload token taken as the entire response body of getWebData; it stays null until that
     * request succeeds, and onActivityResult refuses to upload and asks for a new token while it
     * is null or empty.
     */
    private String token;
    private UploadManager uploadManager;
    private String sdPath;
    private String picPath;

    /**
     * Image view in the add-character dialog, captured when the user taps it, so the upload
     * callback knows where to show the new avatar.
     */
    ImageView upload_img;
    /**
     * Image view in the alter-character dialog, captured the same way when its avatar is tapped.
     */
    ImageView alter_upload_img;
    /**
     * "new" while the add-character dialog is in use and "alter" after alterCharacter runs; the
     * upload callback only checks for "new", so any other value binds the avatar to
     * alter_upload_img.
     */
    private String dialogState  = "new";
    private LinearLayout back;
    private TextView next;
    /**
     * Index into characterList of the speaker for the next line, -1 until a strip item is tapped.
     * It is a plain index, so it is not adjusted when characterList.add(0, …) shifts the entries
     * after it.
     */
    private int selectedCharacterPosition = -1;
    /**
     * URL of the most recently uploaded avatar, or the current image of the character being
     * altered; each strip tap clears it to null so the add dialog can tell whether an avatar was
     * uploaded since.
     */
    private String nowCharacterHeader;

    /**
     * -1 means a new piece; the "id" intent extra sets it for editing, and a successful insert
     * overwrites it with the id the server returns, so a later submit from the same screen sends
     * that id.
     */
    private int id = -1;
    /**
     * "old" when an id was passed in; forwarded to SummitActivity, which also receives the loaded
     * piece's title, image and tags when this is not "new".
     */
    private String writeType  = "new";
    /**
     * Piece loaded by getDetail; it is only filled when an id was supplied, and pieceInsert reads
     * it only when writeType is not "new".
     */
    PieceBean pieceBean;

    /**
     * Placeholder shown while an image loads and when it fails; AlterCharacterAdapter.getView
     * rebuilds this same field on every call.
     */
    private ImageOptions options;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Minit(this);
        writeContext = this;
        // The extra defaults to -1, so a missing "id" keeps the screen in new-piece mode.
        id = getIntent().getIntExtra("id", -1);
        if(id!= -1){
            writeType  = "old";
        }

        //文件加载前图片
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.placeholder_image)
                .setLoadingDrawableId(R.drawable.placeholder_image)
                .setUseMemCache(true)
                .setFailureDrawableId(R.drawable.placeholder_image)
                .build();

        // Cancellable, so the user can dismiss it by touch while a request keeps running.
        loading = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        mLayout = (LinearLayout) findViewById(R.id.a_re);
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        msg_edit_text = (EditText) findViewById(R.id.msg_edit_text);
        submit = (Button) findViewById(R.id.submit);
        back = (LinearLayout) findViewById(R.id.back);
        next = (TextView) findViewById(R.id.next);
        mPop = new PopOptionUtil(this);
        //弹窗


        msg_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button colour tracks untrimmed length, while submit checks the trimmed text;
                // for example three spaces turn the button yellow, but tapping it still shows the
                // empty-message toast.
                msg = msg_edit_text.getText().toString();
                if (msg.length() < 1) {
                    submit.setBackgroundResource(R.drawable.radius_grey_button);
                } else {
                    submit.setBackgroundResource(R.drawable.radius_yellow_button);
                }
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pieceInsert refuses to post with fewer than three lines.
                pieceInsert();
            }
        });

        // AutoZone lets the upload SDK choose the upload region itself; the single UploadManager
        // built from this config serves every avatar upload from this screen.
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
        // Root of external storage, used to build picPath.
        sdPath = Environment.getExternalStorageDirectory().getPath();
        picPath = sdPath + "/temp.png";
        uploadManager = new UploadManager(config);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The speaker is checked before the text; with no speaker chosen the
                // choose-a-character toast appears even if text was typed.
                if (selectedCharacterPosition == -1) {
                    Static.Dtoast(WriteActivity.this, "请选择角色");
                } else if (msg.trim().length() == 0) {
                    Static.Dtoast(WriteActivity.this, "信息不能为空");
                } else {
                    // The line stores a copy of the speaker's image, onlyId, name and type; the
                    // type decides the layout in DialogAdapter, and alterCharacter later has to
                    // walk dialogList to rewrite these copies when a character changes.
                    DialogBean dialogBean = new DialogBean();
                    dialogBean.setCharacter(characterList.get(selectedCharacterPosition).getImg());
                    dialogBean.setText(msg);
                    dialogBean.setChracterOnlyId(characterList.get(selectedCharacterPosition).getOnlyId());
                    dialogBean.setName(characterList.get(selectedCharacterPosition).getName());
                    dialogBean.setType(characterList.get(selectedCharacterPosition).getType());
                    msg = "";

                    dialogList.add(dialogBean);
                    dialogListAdapter.notifyDataSetChanged();
                    // Clearing the field fires afterTextChanged again, which re-reads the empty
                    // text and turns the button grey.
                    msg_edit_text.setText("");
                    // Refreshes both lists and animates the scroll view toward the bottom so the
                    // new line comes into view.
                    go();

                }
            }
        });

        // Requested at start so a token is usually present before the first avatar upload.
        getWebData();
        // New pieces get the two seed entries; each is inserted at index 0, so the narrator added
        // second ends up first: [narrator, add]. When editing, the strip comes only from the saved
        // characters, which hold the seeds that were saved with them.
        if (id == -1) {
            CharacterBean addCharacter = new CharacterBean();
            addCharacter.setType("0");
            addCharacter.setImg("");
            characterList.add(0, addCharacter);

            CharacterBean narrator = new CharacterBean();
            narrator.setType("1");
            narrator.setImg("http://cdn.example/img/it/webLogo.png");
            narrator.setName("旁白");
            characterList.add(0, narrator);
        }

        rementuijian = (RecyclerView) findViewById(R.id.rementuijian);
        // One span in vertical orientation makes the staggered grid behave as a plain vertical
        // list.
        rementuijianManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rementuijian.setLayoutManager(rementuijianManager);
        dialogListAdapter = new WriteActivity.DialogAdapter(this, dialogList);
        rementuijian.setAdapter(dialogListAdapter);

        rementuijian2 = (RecyclerView) findViewById(R.id.rementuijian2);
        // One span in horizontal orientation gives a single scrolling row of speakers.
        rementuijianManager2 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rementuijian2.setLayoutManager(rementuijianManager2);
        characterAdapter = new WriteActivity.CharacterAdapter(this, characterList);
        rementuijian2.setAdapter(characterAdapter);

        // Called after both adapters exist because its success callback calls notifyDataSetChanged
        // on them.
        if(id != -1){
            getDetail();
        }


        // These listeners are set on the picker's shared instance, so they replace whatever
        // listeners were registered there before.
        RxGalleryListener.getInstance().setMultiImageCheckedListener(new IMultiImageCheckedListener() {
            @Override
            public void selectedImg(Object t, boolean isChecked) {
                Toast.makeText(getBaseContext(), isChecked ? "选中" : "取消选中", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void selectedImgMax(Object t, boolean isChecked, int maxSize) {
                Toast.makeText(getBaseContext(), "你最多只能选择" + maxSize + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object t) {
                Toast.makeText(getBaseContext(), t.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean isActivityFinish() {
                return false;
            }
        });

    }

    /**
     * Walks the running processes and returns the name of the one whose pid matches this process,
     * or an empty string when none matches.
     */
    public String getApplicationName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return processName;
    }


    /**
     * Asks for storage permission when it is missing, then opens a single-image picker; the
     * permission request is asynchronous, and the picker is opened straight after it in the same
     * call.
     */
    private void openImageSelect() {
        //判断存储权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.d("mama", "权限");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
        }

        RxGalleryFinalApi
                .getInstance(this)
                .setType(RxGalleryFinalApi.SelectRXType.TYPE_IMAGE, RxGalleryFinalApi.SelectRXType.TYPE_SELECT_IMAGE_RADIO)
                .setImageRadioResultEvent(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        Logger.i("单选图片的回调");
                        // The picker yields a file path, which is turned into a media Uri for the
                        // cropper; the crop is a 1:1 rectangle with flipping off, and its result
                        // comes back through onActivityResult under
                        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        String path = imageRadioResultEvent.getResult().getOriginalPath();


                        Uri imageUri = PthUri.getMediaUriFromPath(WriteActivity.this, path);


                        CropImage.activity(imageUri)
                                .setActivityTitle("截取头像")
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setAspectRatio(1, 1)
                                .setAllowFlipping(false)
                                .setCropMenuCropButtonTitle("确定")
                                .start(WriteActivity.this);


                    }
                })
                .open();


    }

    /**
     * GETs the upload token with an empty JSON body; on success the raw response string is stored
     * in token as is, and on any error the previous value is kept.
     */
    public void getWebData() {
        JSONObject js_request = new JSONObject();
        RequestParams params = new RequestParams(Static.API + "/getQiniuToken");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb", result + "错误5");
                return false;
            }

            @Override
            public void onSuccess(String result) {
                token = result;


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb", "错误4" + ex);
            }

            @Override
            public int hashCode() {
                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("tbtbtb", "错误1");
            }

            @Override
            public void onFinished() {
                Log.d("tbtbtb", "完成");
            }
        });
    }

    /**
     * Loads the piece with this id. Its content field is itself a JSON string with "content"
     * (lines) and "characters" arrays, the same map pieceInsert writes; both arrays are appended
     * to the existing lists and both adapters refreshed.
     */
    public void getDetail() {
        JSONObject js_request = new JSONObject();
        RequestParams params = new RequestParams(Static.API_URL+"/detail/"+id);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb", result + "错误5");
                return false;
            }

            @Override
            public void onSuccess(String result) {
                ResultBean<PieceBean> resultBean = ResultUtil.getData(result, PieceBean.class);
                pieceBean = resultBean.getData();
                // Second parse step: the outer response is unwrapped by ResultUtil, then the
                // piece's content string is parsed again to reach the two arrays.
                JSONObject obj = JSON.parseObject(pieceBean.getContent());
                String content = obj.getString("content");
                String characters = obj.getString("characters");
                List<DialogBean> dialogContentList =JSON.parseArray(content, DialogBean.class);
                List<CharacterBean> characterBeanList =JSON.parseArray(characters, CharacterBean.class);
                dialogList.addAll(dialogContentList);
                characterList.addAll(characterBeanList);
                dialogListAdapter.notifyDataSetChanged();
                characterAdapter.notifyDataSetChanged();


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb", "错误4" + ex);
            }

            @Override
            public int hashCode() {
                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("tbtbtb", "错误1");
            }

            @Override
            public void onFinished() {
                Log.d("tbtbtb", "完成");
            }
        });
    }

    //提交对话内容
    public void pieceInsert() {
        if(dialogList.size()<3){
            TrStatic.Dtoast(thisActivity,"信息量太少哦");
        }else{
            loading.show();
            RequestParams params = getParams("/insert");

            // version 1 and style 1 are written as fixed values; the map is serialized with
            // fastjson into the single "content" form field, giving for example
            // {"version":1,"characters":[…],"content":[…],"style":1}.
            Map<String,Object> content = new HashMap<String,Object>();
            content.put("version",1);
            content.put("characters",characterList);
            content.put("content",dialogList);
            content.put("style",1);
            // Sent as text, so a new piece posts "-1" and an edited or already-inserted piece
            // posts its numeric id.
            params.addBodyParameter("id",""+id);
            // title, image and tags are sent empty here; for an edited piece their current values
            // are handed to SummitActivity instead.
            params.addBodyParameter("title","");
            params.addBodyParameter("image","");
            params.addBodyParameter("tags_list","");
            params.addBodyParameter("content", JSON.toJSONString(content));
            params.addBodyParameter("author_image","");
            params.addBodyParameter("uuid",getUuid());
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    Log.d("tbtbtb", result + "错误5");
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    // The response's data is parsed as Data; only typeCode 1 moves on, and any
                    // other code leaves the user on this screen with no message.
                    ResultBean<Data> resultBean = ResultUtil.getData(result,Data.class);
                    Data data =  resultBean.getData();
                    if(resultBean.getTypeCode() ==1){
                        // Storing the returned id means a second tap on next posts with this id
                        // instead of -1, while writeType stays unchanged.
                        id = data.getId();
                        Intent intent = new Intent();
                        intent.putExtra("id",id);
                        intent.putExtra("writeType",writeType);
                        // For an edited piece, the loaded title, cover image and tags are
                        // forwarded so the next screen can show them.
                        if(!writeType.equals("new")){
                            intent.putExtra("titleMsg",pieceBean.getTitle());
                            intent.putExtra("coverImg",pieceBean.getImage());
                            intent.putExtra("tags_list",pieceBean.getTags_list());

                        }
                        intent.setClass(WriteActivity.this, SummitActivity.class);
                        WriteActivity.this.startActivity(intent);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("tbtbtb", "错误4" + ex);
                }

                @Override
                public int hashCode() {
                    Log.d("tbtbtb", "错误3");
                    return super.hashCode();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.d("tbtbtb", "错误1");
                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, so the spinner is always closed.
                    loading.dismiss();
                    Log.d("tbtbtb", "完成");

                }
            });
        }


    }

    // 按返回键时关闭加载框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("mama", "后台");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                loading.dismiss();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the crop result is handled here; any other request code falls straight through to
        // the superclass.
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // The crop gives a Uri, but the upload call here is given a file path, so the
                    // Uri is converted first.
                    imgUrl = PthUri.getPath(this, resultUri);
                            loading.show();
                    // Without a token the upload is skipped: the user sees a network toast, a
                    // fresh token is requested, and the crop must be redone; the early return also
                    // skips super.onActivityResult.
                    if (token != null && !token.equals("")) {
                        String key = TrStatic.getFolder(Static.APP, "w");

                        // Uploads the file under the generated key; the completion handler runs
                        // once with the server's JSON reply.
                        uploadManager.put(imgUrl, key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info,
                                                 org.json.JSONObject response) {
                                // A null response body is treated as a failed upload, leaving
                                // nowCharacterHeader as it was.
                                if (response == null) {
                                    Static.Dtoast(WriteActivity.this, "网络异常");
                                    loading.dismiss();
                                    return;
                                }
                                // The public avatar URL is the configured image host prefix joined
                                // to the key the server reports, and this URL is what the dialogs
                                // save on confirm.
                                nowCharacterHeader = Static.QiniuImgUrl + response.optString("key");

                                // "new" means the add-character dialog opened the picker,
                                // otherwise it was the alter dialog.
                                if (dialogState.equals("new")) {
                                    x.image().bind(upload_img, nowCharacterHeader);
                                } else {
                                    x.image().bind(alter_upload_img, nowCharacterHeader);
                                }

                                loading.dismiss();

                            }
                        }, null);


                    } else {
                        Static.Dtoast(this, "网络异常");
                        loading.dismiss();
                        getWebData();
                        return;
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // Other non-OK results, such as the user backing out of the crop, show
                    // nothing.
                    Static.Dtoast(this, "截取头像失败");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Animates the scroll view's scrollX and scrollY properties to the given targets together over
     * one second, using its setScrollX and setScrollY setters; the listener callbacks are all
     * empty.
     */
    public void scrollToPosition(int x, int y) {

        ObjectAnimator xTranslate = ObjectAnimator.ofInt(scrollView, "scrollX", x);
        ObjectAnimator yTranslate = ObjectAnimator.ofInt(scrollView, "scrollY", y);
        AnimatorSet animators = new AnimatorSet();
        animators.setDuration(1000);
        animators.playTogether(xTranslate, yTranslate);
        animators.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animators.start();
    }

    /**
     * Same steps as go().
     */
    public void go(View view) {
        Log.v("mama", "滚动");
        Log.v("mama", "滚动" + mLayout.getMeasuredHeight());
        Log.v("mama", "滚动" + scrollView.getScrollY());

        stepCount++;
        dialogListAdapter.notifyDataSetChanged();
        characterAdapter.notifyDataSetChanged();



        Log.v("mama", "off" + scrollView.getScrollY());
        scrollToPosition(scrollView.getScrollY(), mLayout.getMeasuredHeight());
    }

    /**
     * Refreshes both adapters, then animates the scroll toward mLayout's measured height;
     * NestedScrollView clamps scrollY to its range, so a target beyond it stops at the bottom.
     */
    public void go() {
        Log.v("mama", "滚动");
        Log.v("mama", "滚动" + mLayout.getMeasuredHeight());
        Log.v("mama", "滚动" + scrollView.getScrollY());

        stepCount++;
        dialogListAdapter.notifyDataSetChanged();
        characterAdapter.notifyDataSetChanged();



        Log.v("mama", "off" + scrollView.getScrollY());
        scrollToPosition(scrollView.getScrollY(), mLayout.getMeasuredHeight());
    }
    @Override
    public void dobusiness(Context mContext, int index) {



    }

    /**
     * Gathers every character whose onlyId matches the line's chracterOnlyId into a row for the
     * alter dialog. nowCharacterHeader is set to the current image, so confirming without a new
     * upload keeps the old avatar. The dialog cannot be cancelled by touch and closes only through
     * its own buttons.
     */
    public void alterCharacter(DialogBean item) {


        List<AddCharacterBean> addCharacterBeanList = new ArrayList<AddCharacterBean>();

        for (int j = 0; j < characterList.size(); j++) {
            if (characterList.get(j).getOnlyId().equals(item.getChracterOnlyId())) {
                AddCharacterBean addCharacterBean = new AddCharacterBean();
                addCharacterBean.setOnlyId(characterList.get(j).getOnlyId());
                addCharacterBean.setRadius_edittext(characterList.get(j).getName());
                nowCharacterHeader = characterList.get(j).getImg();
                addCharacterBean.setUpload_img(nowCharacterHeader);
                addCharacterBean.setOnlyId(characterList.get(j).getOnlyId());
                addCharacterBeanList.add(addCharacterBean);

            }
        }

        AlterCharacterAdapter alterCharacterAdapter = new AlterCharacterAdapter(this, addCharacterBeanList);
        // Switches the upload target to the alter dialog's image view.
        dialogState = "alter";
        dialogPlus2 = DialogPlus.newDialog(this)
                .setAdapter(alterCharacterAdapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        Static.Dtoast(WriteActivity.this, "asfaf");


                    }
                })

                .setCancelable(false)
                .setContentBackgroundResource(R.drawable.radius)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .create();
        dialogPlus2.show();
    }

    /**
     * Renders each script line as a narrator note, a right-side bubble or a left-side bubble, and
     * wires the edit, delete and alter-character actions onto it.
     */
    public class DialogAdapter extends RecyclerView.Adapter<WriteActivity.DialogAdapter.MyViewHolder> {
        private Context context;
        List<DialogBean> dialogs;
        private LayoutInflater inflater;


        public DialogAdapter(Context context, List<DialogBean> dialogs) {
            this.dialogs = dialogs;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public WriteActivity.DialogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.diolog_item, parent, false);
            WriteActivity.DialogAdapter.MyViewHolder holder = new WriteActivity.DialogAdapter.MyViewHolder(view);
            // Holders are kept out of the recycle pool, so a section made visible for one line is
            // not carried into another line's row.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(WriteActivity.DialogAdapter.MyViewHolder holder, final int position) {
            final DialogBean dialogBean = dialogs.get(position);
            ImageOptions options = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.placeholder_image)
                    .setLoadingDrawableId(R.drawable.placeholder_image)
                    .setUseMemCache(true)
                    .setFailureDrawableId(R.drawable.placeholder_image)
                    .build();
            // Type "1" shows only the narrator text; "2" and "3" show the speaker's avatar and
            // name on the right or the left, and a line with an image shows the image in place of
            // the text.
            if (dialogBean.getType().equals("1")) {
                holder.item_pangbai.setVisibility(View.VISIBLE);
                holder.pangbai.setText(dialogBean.getText());

            }
            if (dialogBean.getType().equals("2")) {
                holder.item_right.setVisibility(View.VISIBLE);
                x.image().bind(holder.item_right_character, dialogBean.getCharacter(), options);
                holder.item_right_name.setText(dialogBean.getName());
                if (dialogBean.getImg() != null && dialogBean.getImg().length() > 0) {
                    holder.item_right_text.setVisibility(View.GONE);
                    x.image().bind(holder.item_right_img, dialogBean.getImg(), options);
                } else {
                    holder.item_right_text.setText(dialogBean.getText());
                    holder.item_right_img.setVisibility(View.GONE);
                }


            }
            if (dialogBean.getType().equals("3")) {
                holder.item_left.setVisibility(View.VISIBLE);
                x.image().bind(holder.item_left_character, dialogBean.getCharacter(), options);
                holder.item_left_name.setText(dialogBean.getName());
                if (dialogBean.getImg() != null && dialogBean.getImg().length() > 0) {
                    x.image().bind(holder.item_left_img, dialogBean.getImg(), options);
                    holder.item_left_text.setVisibility(View.GONE);

                } else {
                    holder.item_left_text.setText(dialogBean.getText());


                    holder.item_left_img.setVisibility(View.GONE);
                }

            }


            // Only the right-side text gets the edit and delete menu; left-side and narrator text
            // have none.
            holder.item_right_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PopupMenuView menuView = new PopupMenuView(WriteActivity.this);
                    menuView.setMenuItems(Arrays.asList(
                            new OptionMenu("修改"),
                            new OptionMenu("删除")));
                    menuView.show(v);
                    menuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
                        @Override
                        public boolean onOptionMenuClick(int position, OptionMenu menu) {
                            String title = "" + menu.getTitle();

                            // Matched against the menu's own labels, so renaming a label also
                            // means changing these checks.
                            if (title.equals("删除")) {

                                // Removes the first element equal to the bean captured at bind
                                // time, then rebinds the list.
                                dialogList.remove(dialogBean);
                                menuView.dismiss();
                                dialogListAdapter.notifyDataSetChanged();

                            }
                            if (title.equals("修改")) {
                                // The edit dialog is fed a one-item list holding this line, and
                                // AlterTextAdapter writes the new text back by matching onlyId.
                                List<DialogBean> alterDialogList = new ArrayList<DialogBean>();
                                alterDialogList.add(dialogBean);
                                WriteActivity.AlterTextAdapter alterTextAdapter = new WriteActivity.AlterTextAdapter(WriteActivity.this, alterDialogList);
                                dialogPlus_alter_text = DialogPlus.newDialog(WriteActivity.this)
                                        .setAdapter(alterTextAdapter)
                                        .setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                                Static.Dtoast(WriteActivity.this, "asfaf");

                                            }
                                        })

                                        .setCancelable(false)
                                        .setContentBackgroundResource(R.drawable.radius)
                                        .setGravity(Gravity.CENTER)
                                        .setExpanded(false)
                                        .create();
                                dialogPlus_alter_text.show();

                                menuView.dismiss();


                            }
                            return false;
                        }
                    });


                }
            });

            // Tapping either avatar opens the alter dialog for that line's character.
            holder.item_right_character.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alterCharacter(dialogBean);
                }
            });

            holder.item_left_character.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alterCharacter(dialogBean);
                }
            });



        }

        @Override
        public int getItemCount() {
            return dialogs.size();
        }


        /**
         * Holds all three row sections; onBindViewHolder shows the one that matches the line's
         * type.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView item_right_name;
            TextView item_right_text;
            ImageView item_right_character;
            ImageView item_right_img;

            TextView item_left_name;
            TextView item_left_text;
            ImageView item_left_character;
            ImageView item_left_img;

            TextView pangbai;


            LinearLayout item_left;
            LinearLayout item_pangbai;
            RelativeLayout item_right;

            public MyViewHolder(View itemView) {
                super(itemView);

                item_right_name = (TextView) itemView.findViewById(R.id.item_right_name);
                item_right_text = (TextView) itemView.findViewById(R.id.item_right_text);
                item_right_character = (ImageView) itemView.findViewById(R.id.item_right_character);
                item_right_img = (ImageView) itemView.findViewById(R.id.item_right_img);

                item_left_name = (TextView) itemView.findViewById(R.id.item_left_name);
                item_left_text = (TextView) itemView.findViewById(R.id.item_left_text);
                item_left_character = (ImageView) itemView.findViewById(R.id.item_left_character);
                item_left_img = (ImageView) itemView.findViewById(R.id.item_left_img);


                pangbai = (TextView) itemView.findViewById(R.id.pangbai);


                item_left = (LinearLayout) itemView.findViewById(R.id.item_left);
                item_pangbai = (LinearLayout) itemView.findViewById(R.id.item_pangbai);
                item_right = (RelativeLayout) itemView.findViewById(R.id.item_right);


            }

        }
    }

    /**
     * Holder for one strip entry: remen_img shows the avatar or icon, remen_img_zhezhao marks the
     * selected entry, and top_zhezhao is laid over unselected ones.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView remen_img;
        ImageView remen_img_zhezhao;
        ImageView top_zhezhao;

        public MyViewHolder(View itemView) {
            super(itemView);
            remen_img = (ImageView) itemView.findViewById(R.id.remen_img);
            remen_img_zhezhao = (ImageView) itemView.findViewById(R.id.remen_img_zhezhao);

            top_zhezhao = (ImageView) itemView.findViewById(R.id.top_zhezhao);

        }

    }

    /**
     * Draws the speaker strip, marks the selected entry, and turns a tap on the add entry into the
     * add-character dialog; other taps only move the selection.
     */
    public class CharacterAdapter extends RecyclerView.Adapter<WriteActivity.MyViewHolder> {
        private Context context;
        List<CharacterBean> characters;
        private LayoutInflater inflater;
        private ImageOptions options;

        public CharacterAdapter(Context context, List<CharacterBean> characters) {
            this.characters = characters;
            this.context = context;
            inflater = LayoutInflater.from(context);
            options = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.placeholder_image)
                    .setLoadingDrawableId(R.drawable.placeholder_image)
                    .setUseMemCache(true)
                    .setFailureDrawableId(R.drawable.placeholder_image)
                    .build();
        }

        @Override
        public WriteActivity.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.character, parent, false);
            WriteActivity.MyViewHolder holder = new WriteActivity.MyViewHolder(view);
            // Kept out of the recycle pool like the line rows, so each bind starts from a freshly
            // inflated view.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(WriteActivity.MyViewHolder holder, final int position) {
            Log.v("mama", characters.get(position).getImg());


            // Type "0" shows the add icon and "1" the narrator icon; every other type loads the
            // character's image URL.
            if (characters.get(position).getType().equals("0")) {
                holder.remen_img.setImageResource(R.drawable.icon_add_user);
                holder.top_zhezhao.setVisibility(View.GONE);
            } else if (characters.get(position).getType().equals("1")) {
                holder.remen_img.setImageResource(R.drawable.icon_pang_bai);
                holder.top_zhezhao.setVisibility(View.GONE);
            } else {
                x.image().bind(holder.remen_img, characters.get(position).getImg(), options);
            }
            // For an unselected narrator, the first branch hides top_zhezhao and this branch shows
            // it again, since its type is not "0"; the add entry is the only one without it when
            // unselected.
            if (position == selectedCharacterPosition) {
                holder.remen_img_zhezhao.setVisibility(View.VISIBLE);
                holder.top_zhezhao.setVisibility(View.GONE);

            } else {
                holder.remen_img_zhezhao.setVisibility(View.GONE);
                if (!characters.get(position).getType().equals("0")) {
                    holder.top_zhezhao.setVisibility(View.VISIBLE);
                }
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap clears the pending avatar and records the tapped index, even the
                    // add entry's, so selectedCharacterPosition then points at the add button
                    // until another entry is chosen.
                    nowCharacterHeader = null;
                    selectedCharacterPosition = position;
                    if (characters.get(position).getType().equals("0")) {
                        dialogState = "new";
                        dialogPlus = DialogPlus.newDialog(context)
                                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.add_character))
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View view) {
                                        switch (view.getId()) {
                                            case R.id.dialog_close:
                                                dialogPlus.dismiss();
                                                break;
                                            case R.id.dialog_sure:
                                                CharacterBean newCharacter = new CharacterBean();
                                                // Side is set from the list size: with the seed
                                                // [narrator, add] the first new character gets "2"
                                                // (right) and later ones "3" (left); in edit mode it
                                                // depends on how many characters were loaded.
                                                if (characterList.size() < 3) {
                                                    newCharacter.setType("2");
                                                } else {
                                                    newCharacter.setType("3");
                                                }

                                                // An avatar must be uploaded before the name is
                                                // checked; nowCharacterHeader is null until an
                                                // upload after this tap succeeds.
                                                if (nowCharacterHeader == null) {
                                                    Static.Dtoast(WriteActivity.this, "请上传头像");
                                                } else {
                                                    newCharacter.setImg(nowCharacterHeader);

                                                    EditText characterNameTextView = (EditText) findViewById(R.id.characterEditText);
                                                    Log.d("mama", characterNameTextView.getText() + "");

                                                    String characterName = characterNameTextView.getText() + "";
                                                    if (characterName.trim().length() == 0) {
                                                        Static.Dtoast(WriteActivity.this, "请输入角色名字");

                                                    } else {
                                                        newCharacter.setName(characterName);
                                                        // New characters go to the front, so [narrator, add]
                                                        // becomes [A, narrator, add], and the recorded
                                                        // selection index is left as it was.
                                                        characterList.add(0, newCharacter);
                                                        characterAdapter.notifyDataSetChanged();
                                                        dialogPlus.dismiss();

                                                    }
                                                }


                                                break;
                                            // The tapped image view is remembered so the upload
                                            // callback can show the avatar in it, then the picker
                                            // is opened.
                                            case R.id.upload_img:
                                                upload_img = (ImageView) view.findViewById(R.id.upload_img);
                                                openImageSelect();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                })
                                .setCancelable(false)
                                .setContentBackgroundResource(R.drawable.radius)
                                .setGravity(Gravity.CENTER)
                                .setExpanded(false)
                                .create();
                        dialogPlus.show();
                    } else {
                        // Non-add entries only need a rebind so the selection overlay moves to the
                        // tapped position.
                        characterAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return characters.size();
        }

    }


    private static final int REQUEST_IMAGE = 3;
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int RESULT_LOAD_IMAGE_TWO = 2;

    PopOptionUtil mPop;
    /**
     * Request code passed to requestPermissions in openImageSelect.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 2;


    /**
     * Drives the edit-line dialog: it shows a line's text and onlyId, and on confirm writes the
     * edited text into every line in dialogList with that onlyId. getItem and getItemId always
     * return 0.
     */
    public class AlterTextAdapter extends BaseAdapter {


        private int[] ItemIDs;
        private String[] flag;
        private LayoutInflater mInflater;
        private List<DialogBean> list;
        private int layoutID;
        public AlterTextAdapter(Context context, List<DialogBean> list) {
            Log.i("TAG", "构造方法");
            this.mInflater = LayoutInflater.from(context);
            this.list = list;

        }

        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int item) {
            return 0;
        }
        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.alter_dialog_text, null);
                viewHolder.alter_dialog_test_close = (ImageView) convertView.findViewById(R.id.alter_dialog_test_close);
                viewHolder.alter_diolog_Text = (EditText) convertView.findViewById(R.id.alter_diolog_Text);
                viewHolder.alter_dialog_test_sure = (Button) convertView.findViewById(R.id.alter_dialog_test_sure);
                viewHolder.alter_text_onlyId = (TextView) convertView.findViewById(R.id.alter_text_onlyId);


                // The holder is stored on the view so a reused convertView skips the findViewById
                // lookups.
                convertView.setTag(viewHolder); // 给这个convertView设置tag，根据它去找缓存起来的viewHolder
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            viewHolder.alter_diolog_Text.setText(list.get(position).getText());
            // The line's onlyId is kept in a text view so the confirm handler can find the
            // matching line in dialogList.
            viewHolder.alter_text_onlyId.setText(list.get(position).getOnlyId());

            viewHolder.alter_dialog_test_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPlus_alter_text.dismiss();
                }
            });
            // The confirm button carries its row's holder, so the handler reads the text and
            // onlyId of that row.
            viewHolder.alter_dialog_test_sure.setTag(viewHolder);

            viewHolder.alter_dialog_test_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ViewHolder holder=(ViewHolder)v.getTag();
                    for (int j = 0; j < dialogList.size(); j++) {
                        if (dialogList.get(j).getOnlyId().equals(holder.alter_text_onlyId.getText())) {
                                dialogList.get(j).setText(holder.alter_diolog_Text.getText()+"");

                        }
                    }
                    // Rebinds the list so the new text shows, then closes the dialog.
                    dialogListAdapter.notifyDataSetChanged();
                    dialogPlus_alter_text.dismiss();
                }
            });

            return convertView;
        }



        public class ViewHolder {
            ImageView alter_dialog_test_close;
            EditText alter_diolog_Text;
            Button alter_dialog_test_sure;
            TextView alter_text_onlyId;

        }


    }

    /**
     * Drives the alter-character dialog: each row shows a character's avatar, name and onlyId;
     * tapping the avatar starts a new upload, and confirming writes the name and
     * nowCharacterHeader into the matching character and into every line it speaks.
     */
    public class AlterCharacterAdapter extends BaseAdapter {


        private int[] ItemIDs;
        private String[] flag;
        private LayoutInflater mInflater;
        private List<AddCharacterBean> list;
        private int layoutID;
        public AlterCharacterAdapter(Context context, List<AddCharacterBean> list) {
            Log.i("TAG", "构造方法");
            this.mInflater = LayoutInflater.from(context);
            this.list = list;

        }

        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int item) {
            return 0;
        }
        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SimpleViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new SimpleViewHolder();
                convertView = mInflater.inflate(R.layout.alter_character, null);
                viewHolder.alter_upload_img = (ImageView) convertView.findViewById(R.id.alter_upload_img);
                viewHolder.alter_dialog_close = (ImageView) convertView.findViewById(R.id.alter_dialog_close);
                viewHolder.alter_characterEditText = (EditText) convertView.findViewById(R.id.alter_characterEditText);
                viewHolder.alter_dialog_sure = (Button) convertView.findViewById(R.id.alter_dialog_sure);
                viewHolder.alter_onlyId = (TextView) convertView.findViewById(R.id.alter_onlyId);
                convertView.setTag(viewHolder); // 给这个convertView设置tag，根据它去找缓存起来的viewHolder
            } else {
                viewHolder = (SimpleViewHolder) convertView.getTag();
            }
            options = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.placeholder_image)
                    .setLoadingDrawableId(R.drawable.placeholder_image)
                    .setUseMemCache(true)
                    .setFailureDrawableId(R.drawable.placeholder_image)
                    .build();
            // The avatar URL comes from the AddCharacterBean built in alterCharacter.
            x.image().bind(viewHolder.alter_upload_img, list.get(position).getUpload_img(), options);

            viewHolder.alter_characterEditText.setText(list.get(position).getRadius_edittext());
            viewHolder.alter_onlyId.setText(list.get(position).getOnlyId());

            viewHolder.alter_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPlus2.dismiss();
                }
            });
            viewHolder.alter_upload_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the dialog's image view so the upload callback can show the new
                    // avatar in it.
                    alter_upload_img = (ImageView) v.findViewById(R.id.alter_upload_img);
                    openImageSelect();

                }
            });
            // Captured right after the text view is filled, so the confirm handler uses this row's
            // onlyId.
            final String alter_onlyId =viewHolder.alter_onlyId.getText()+"";

            viewHolder.alter_dialog_sure.setTag(viewHolder);

            viewHolder.alter_dialog_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SimpleViewHolder holder=(SimpleViewHolder)v.getTag();
                    String characterName = holder.alter_characterEditText.getText() + "";


                    // The character keeps its onlyId; only its name and image change, with the
                    // image taken from nowCharacterHeader at the moment of confirming.
                    for (int j = 0; j < characterList.size(); j++) {
                        if (characterList.get(j).getOnlyId().equals(alter_onlyId)) {
                            characterList.get(j).setName(characterName);
                            characterList.get(j).setImg(nowCharacterHeader);
                        }
                    }


                    // Lines store copies of their speaker's name and avatar, so each line whose
                    // chracterOnlyId matches gets the same update.
                    for (int j = 0; j < dialogList.size(); j++) {
                        Log.v("mama",""+dialogList.get(j).getOnlyId());
                        if (dialogList.get(j).getChracterOnlyId().equals(alter_onlyId)) {
                            dialogList.get(j).setName(characterName);
                            dialogList.get(j).setCharacter(nowCharacterHeader);
                        }
                        Log.v("mama1",""+dialogList.get(j).getOnlyId());

                    }
                    // Both lists are rebound so the strip and the lines show the new name and
                    // avatar together.
                    dialogListAdapter.notifyDataSetChanged();
                    characterAdapter.notifyDataSetChanged();
                    dialogPlus2.dismiss();

                }
            });

            return convertView;
        }

    }


    /**
     * View references for one alter-character row, stored as the row's tag and on the confirm
     * button.
     */
    public class SimpleViewHolder {

        ImageView alter_upload_img;
        ImageView alter_dialog_close;
        EditText alter_characterEditText;
        Button alter_dialog_sure;
        TextView alter_onlyId;
    }
    /**
     * Result wrapper whose getData returns the insert response's Data.
     */
    public class InsertResult extends ResultBean {
        private Data data;

        @Override
        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }
    /**
     * Payload of the insert response; pieceInsert reads its id and hands it to the next screen.
     */
    public class Data {
        private int id;

        public int getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
    }
}
