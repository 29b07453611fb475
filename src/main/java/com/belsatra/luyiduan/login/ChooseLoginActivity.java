/*
 * Offers three ways to sign in: WeChat or QQ through ShareSDK, or phone login by opening
 * LoginActivity. Tapping WeChat or QQ shows the loading dialog, clears any saved authorization and
 * asks the platform for the user. The listener then parses the exported account data with Gson
 * into weInfo or qqInfo and posts a code to myhandler. The handler closes the dialog and, for a
 * success code, calls weLogin or qqLogin, which send the profile to the server's /userinfo
 * endpoint. A successful reply stores the user and its UUID, then closes the screen with a slide
 * animation.
 */
package com.belsatra.luyiduan.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.luyiduan.MyApplication;
import com.belsatra.luyiduan.R;
import com.belsatra.luyiduan.bean.QQInfo;
import com.belsatra.luyiduan.bean.UserInfo;
import com.belsatra.luyiduan.bean.WeInfo;
import com.belsatra.luyiduan.util.LActivity;
import com.belsatra.luyiduan.util.ResultUtil;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择登录
 */
public class ChooseLoginActivity extends LActivity {
    LinearLayout login_tel,login_qq,close;
    ImageView login_weixin;
    /**
     * Message codes for myhandler: positive codes mean a profile was fetched, negative ones mean
     * the platform reported an error, and CANCEL reaches only the default branch.
     */
    public static final int CANCEL = 0;
    public static final int WEIXIN = 1;
    public static final int QQ = 2;
    public static final int NOWEIXIN = -1;
    public static final int NOQQ = -2;
    /**
     * These hold the profile parsed inside a ShareSDK callback until myhandler reads it on the
     * matching WEIXIN or QQ message, so each is written before its message is sent.
     */
    QQInfo qqInfo;
    WeInfo weInfo;
    /**
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread building the activity, and the UI calls below run there.
     */
    public Handler myhandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Every code, including CANCEL and unknown ones, first closes the dialog opened by the
            // click, so each platform answer ends the spinner.
            loading.dismiss();
            switch (msg.what) {
                case WEIXIN:
                    weLogin(weInfo);
                    break;
                case QQ:
                    qqLogin(qqInfo);
                    break;
                case NOWEIXIN:
                    TrStatic.Dtoast(thisActivity, "检查网络与是否安装微信客户端");
                    break;
                case NOQQ:
                    TrStatic.Dtoast(thisActivity, "检查网络与是否安装QQ客户端");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Minit(this);
        setContentView(R.layout.activity_choose_login);
        login_tel = (LinearLayout) findViewById(R.id.login_tel);
        login_qq = (LinearLayout) findViewById(R.id.login_qq);
        login_weixin = (ImageView) findViewById(R.id.login_weixin);
        login_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.show();
                // Any saved authorization is removed first, so each tap goes through authorization
                // again instead of reusing a stored account.
                Platform weixin = ShareSDK.getPlatform("Wechat");
                if (weixin.isAuthValid()) {
                    weixin.removeAccount(true);
                }
                weixin.SSOSetting(false);
                weixin.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Message msg = new Message();
                        msg.what = ChooseLoginActivity.NOWEIXIN;
                        myhandler.sendMessage(msg);
                        Logger.d("失败了");
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The platform database is exported as JSON and mapped onto WeInfo by
                        // Gson, so the WeInfo fields must match the exported keys.
                        String db = platform.getDb().exportData(); // 导出平台用户数据
                        Gson gson = new Gson();
                        weInfo = gson.fromJson(db, new TypeToken<WeInfo>() {
                        }.getType());
                        platform.getDb().exportData();
                        Message msg = new Message();
                        msg.what = WEIXIN;
                        // The message is sent only after weInfo is assigned, so the handler never
                        // reads a profile from an earlier attempt in place of this one.
                        myhandler.sendMessage(msg);

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Logger.d("取消");
                        Message msg = new Message();
                        msg.what = CANCEL;
                        myhandler.sendMessage(msg);
                    }
                });
                // Starts authorization and the user-info fetch; the outcome reaches only the
                // listener set above, which reports back through myhandler.
                weixin.showUser(null);
            }

        });
        login_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.show();
                // The QQ setup runs on a new thread, but results still reach the UI only through
                // myhandler.
                new Thread() {
                    public void run() {
                        Platform qq = ShareSDK.getPlatform("QQ");
                        if (qq.isAuthValid()) {
                            qq.removeAccount(true);
                        }
                        qq.SSOSetting(false);
                        qq.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                Message msg = new Message();
                                msg.what = NOQQ;
                                myhandler.sendMessage(msg);
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                String db = platform.getDb().exportData(); // 导出平台用户数据
                                Gson gson = new Gson();
                                // Same export-and-parse step as for WeChat, mapped onto QQInfo
                                // instead.
                                qqInfo = gson.fromJson(db, new TypeToken<QQInfo>() {
                                }.getType());
                                platform.getDb().exportData();
                                Message msg = new Message();
                                msg.what = QQ;
                                myhandler.sendMessage(msg);

                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                Logger.d("取消");
                                Message msg = new Message();
                                msg.what = CANCEL;
                                myhandler.sendMessage(msg);
                            }
                        });
                        qq.showUser(null);
                    }

                }.start();

            }

        });
        close = (LinearLayout) findViewById(R.id.close);


        // Phone login opens LoginActivity and finishes this screen, so Back does not return here.
        login_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ChooseLoginActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Types ResultBean's payload as UserInfo; getData returns the public data field set by setData
     * or by reflection.
     */
    public class MyResult  extends  ResultBean{

        public UserInfo data;

        @Override
        public UserInfo getData() {
            return data;
        }

        public void setData(UserInfo data) {
            this.data = data;
        }

    }
    /**
     * Sends the WeChat profile to /userinfo as query parameters on a GET built by getParams. On
     * typeCode 1 it saves the returned user and closes the screen; any other code shows the
     * server's message, and a transport error shows a generic failure toast.
     */
    public void weLogin(WeInfo weInfo){
        RequestParams params = getParams("/userinfo");
        params.addQueryStringParameter("openid",weInfo.getOpenid());
        params.addQueryStringParameter("we_unionid",weInfo.getUnionid());
        params.addQueryStringParameter("we_province",weInfo.getProvince());
        params.addQueryStringParameter("we_country",weInfo.getCountry());
        params.addQueryStringParameter("we_city",weInfo.getCity());
        params.addQueryStringParameter("sex",weInfo.getGender());
        params.addQueryStringParameter("nickname",weInfo.getNickname());
        params.addQueryStringParameter("avatar",weInfo.getIcon());

        // Returning false from onCache lets xUtils go on to the network rather than settle on
        // cached text.
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
               ResultBean<UserInfo> resultBean = ResultUtil.getData(result, UserInfo.class);
                // Only typeCode 1 counts as success; the early return leaves the screen open so
                // the user can try again.
                if (resultBean.getTypeCode() != 1) {
                    TrStatic.Dtoast(thisActivity, resultBean.getMsg());
                    return;
                }
                UserInfo userInfo = resultBean.getData();
                // The user is stored under the key "userinfo" and its UUID is kept in
                // MyApplication.UUID, so later screens can read the login without another request.
                SharedPreferenceUtil.putBean(context,"userinfo",userInfo);
                MyApplication.UUID = userInfo.getUuid();
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.Dtoast(thisActivity, "登录失败");
            }

            // Only delegates to the default hashCode; onCancelled and onFinished below
            // intentionally do nothing.
            @Override
            public int hashCode() {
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
     * Same flow as weLogin, but QQ sends fewer fields, and the QQ user ID goes into the "unionID"
     * parameter.
     */
    public void qqLogin(QQInfo qqInfo){
        RequestParams params = getParams("/userinfo");
        params.addQueryStringParameter("unionID",qqInfo.getUserID());
        params.addQueryStringParameter("sex",qqInfo.getGender());
        params.addQueryStringParameter("nickname",qqInfo.getNickname());
        params.addQueryStringParameter("avatar",qqInfo.getIcon());

        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                ResultBean<UserInfo> resultBean = ResultUtil.getData(result, UserInfo.class);
                if (resultBean.getTypeCode() != 1) {
                    TrStatic.Dtoast(thisActivity, resultBean.getMsg());
                    return;
                }
                UserInfo userInfo = resultBean.getData();
                SharedPreferenceUtil.putBean(context,"userinfo",userInfo);
                MyApplication.UUID = userInfo.getUuid();
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.Dtoast(thisActivity, "登录失败");
            }

            @Override
            public int hashCode() {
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
     * Builds the parameterized type ResultBean<T> at runtime, so Gson fills the generic data field
     * with clazz; for example, formatData(json, UserInfo.class) yields a ResultBean<UserInfo>
     * whose getData is a UserInfo.
     */
    public <T> ResultBean<T> formatData(String result, Class<T> clazz){
        Gson gson = new Gson();
        return gson.fromJson(result,TypeToken.getParameterized(ResultBean.class, clazz).getType());
    }
    /**
     * Every close of this screen, whether from a successful login, the close button or phone
     * login, plays the bottom slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in_end, R.anim.slide_bottom_out_end);
    }

    /**
     * Required by LActivity; this screen does no work on this hook.
     */
    @Override
    public void dobusiness(Context mContext, int position) {

    }
}
