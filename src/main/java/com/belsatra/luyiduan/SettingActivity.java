/*
 * Shows which login methods (phone, QQ, Wechat) are bound to the stored user, and lets the user
 * bind, unbind or log out. Binding first authorizes through ShareSDK, parses the platform's
 * exported JSON into WeInfo or QQInfo, and posts a code to myhandler. The handler then sends the
 * profile to "/userinfo". Every server success writes the returned UserInfo to shared preferences
 * under "userinfo", updates MyApplication.UUID and calls initView, which redraws the rows from
 * that stored copy. The activity stays registered with EventBus between onCreate and onDestroy so
 * "myinfoChange" events also trigger a redraw.
 */
package com.belsatra.luyiduan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.luyiduan.bean.QQInfo;
import com.belsatra.luyiduan.bean.UserInfo;
import com.belsatra.luyiduan.bean.WeInfo;
import com.belsatra.luyiduan.login.BindTelActivity;
import com.belsatra.luyiduan.util.LActivity;
import com.belsatra.luyiduan.util.ResultUtil;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingActivity extends LActivity {
    /**
     * Values for Message.what sent to myhandler: positive codes mean an authorization finished,
     * negative codes mean it failed, and CANCEL means the user backed out.
     */
    public static final int CANCEL = 0;
    public static final int WEIXIN = 1;
    public static final int QQ = 2;
    public static final int NOWEIXIN = -1;
    public static final int NOQQ = -2;
    /**
     * Alias of this, used inside the anonymous listeners and callbacks, where this would refer to
     * the inner object.
     */
    private Activity thisActivity;
    /**
     * Written by the Wechat onComplete callback just before the WEIXIN message is sent, then read
     * by the handler; qqInfo follows the same pattern for QQ.
     */
    WeInfo weInfo;
    QQInfo qqInfo;
    /**
     * Loaded from shared preferences in initView and replaced after a successful unbind;
     * unUserInfo reads it to decide whether unbinding is allowed.
     */
    private UserInfo userInfo;
    private LinearLayout login_out;

    public Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is dismissed before the switch, so every message closes it, including
            // CANCEL, which matches no case.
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
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        thisActivity = this;
        // Must be paired with the unregister in onDestroy; onEvent only receives events while the
        // activity is registered.
        EventBus.getDefault().register(this);
        Minit(this);

        ((TextView) $(R.id.title_text)).setText("账号管理");
        initView();

        // Both the "no phone" prompt and the bound-phone row open the same binding screen.
        $(R.id.no_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, BindTelActivity.class);
                startActivity(intent);
            }
        });

        $(R.id.tel_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, BindTelActivity.class);
                startActivity(intent);
            }
        });

        $(R.id.no_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog stays open until myhandler receives one of the listener's
                // messages.
                loading.show();
                Platform weixin = ShareSDK.getPlatform("Wechat");
                // Removes any existing authorization so that showUser runs a fresh login instead
                // of reusing an old token.
                if (weixin.isAuthValid()) {
                    weixin.removeAccount(true);
                }
                weixin.SSOSetting(false);
                weixin.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Message msg = new Message();
                        msg.what = NOWEIXIN;
                        myhandler.sendMessage(msg);
                        Logger.d("失败了");

                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // exportData returns the platform's stored account data as JSON, and Gson
                        // maps it onto WeInfo's fields.
                        String weInfoStr = platform.getDb().exportData();

                        Gson gson = new Gson();
                        weInfo = gson.fromJson(weInfoStr,new TypeToken<WeInfo>() {}.getType());

                        platform.getDb().exportData();
                        // The follow-up network call and the toasts run in the handler, on the
                        // looper where myhandler was created, not in the listener's thread.
                        Message msg = new Message();
                        msg.what = WEIXIN;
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
                // Starts authorization and asks for the authorizing account's own profile; the
                // result arrives in the listener above.
                weixin.showUser(null);
            }
        });





        $(R.id.no_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                loading.show();
                // Unlike the Wechat path, QQ setup runs on a worker thread; its results still
                // return through myhandler.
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


                                String qqInfoStr = platform.getDb().exportData();

                                Gson gson = new Gson();
                                qqInfo = gson.fromJson(qqInfoStr,new TypeToken<QQInfo>() {}.getType());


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

        // Tapping a bound row unbinds that account type; the string is sent to the server as the
        // "type" parameter.
        $(R.id.qq_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unUserInfo("qq");
            }
        });

        $(R.id.weixin_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unUserInfo("weixin");
            }
        });

        $(R.id.login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing null under "userinfo" is what logs the user out. This activity also
                // receives the event posted next, but initView leaves the rows unchanged when no
                // user is stored.
                SharedPreferenceUtil.putBean(thisActivity, "userinfo", null);
                TrStatic.Dtoast(thisActivity,"已退出");
                EventBus.getDefault().post(new EventUtil("myinfoChange"));
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each block below only changes visibility when a user is stored; with no stored user, the
     * rows keep whatever visibility they already had.
     */
    public void initView() {
        userInfo = SharedPreferenceUtil.getBean(context, "userinfo", UserInfo.class);

        if (userInfo != null) {
            // An empty phone number shows the "bind phone" prompt; otherwise the bound row is
            // shown with the number filled in.
            if (userInfo.getTel().isEmpty()) {
                $(R.id.no_tel).setVisibility(View.VISIBLE);
                $(R.id.tel_wrap).setVisibility(View.GONE);
            } else {
                $(R.id.tel_wrap).setVisibility(View.VISIBLE);
                $(R.id.no_tel).setVisibility(View.GONE);
                ((TextView) $(R.id.tel_content)).setText(userInfo.getTel());
            }
        }

        if (userInfo != null) {
            // QQ counts as bound when unionID is non-empty. qqLogin sends the QQ user id under
            // that same key, while Wechat is judged by openid below.
            if (userInfo.getUnionID().isEmpty()) {
                $(R.id.no_qq).setVisibility(View.VISIBLE);
                $(R.id.qq_wrap).setVisibility(View.GONE);
            } else {
                $(R.id.qq_wrap).setVisibility(View.VISIBLE);
                $(R.id.no_qq).setVisibility(View.GONE);
            }
        }

        if (userInfo != null) {
            if (userInfo.getOpenid().isEmpty()) {
                $(R.id.no_weixin).setVisibility(View.VISIBLE);
                $(R.id.weixin_wrap).setVisibility(View.GONE);
            } else {
                $(R.id.weixin_wrap).setVisibility(View.VISIBLE);
                $(R.id.no_weixin).setVisibility(View.GONE);
            }
        }
    }


    public void unUserInfo(String type) {
        // Unbinding only proceeds when both openid and unionID are non-empty. For example, with
        // only Wechat bound, unionID is "", so the toast says one of the two must stay bound and
        // no request is made.
        if (userInfo.getOpenid().isEmpty() || userInfo.getUnionID().isEmpty()) {
            TrStatic.Dtoast(thisActivity, "微信和QQ必须绑定一个哦");
            return;
        }
        RequestParams params = getParams("/unUserInfo");
        params.addQueryStringParameter("type", type);
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to use a cached response, so the outcome comes
                // from onSuccess or onError with the network result.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // A typeCode of 1 means success; the server's returned UserInfo becomes the new
                // stored user and the source of the app-wide UUID.
                ResultBean unbean = ResultUtil.getData(result, UserInfo.class);
                if (unbean.getTypeCode() == 1) {
                    TrStatic.Dtoast(thisActivity, "解绑成功");
                    userInfo = ((UserInfo) unbean.getData());
                    SharedPreferenceUtil.putBean(context, "userinfo", userInfo);
                    MyApplication.UUID = userInfo.getUuid();
                    // initView reloads from preferences, which were just written, so the rows
                    // match the updated account.
                    initView();
                } else {
                    TrStatic.Dtoast(thisActivity, unbean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.Dtoast(thisActivity, "解绑失败");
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

            }
        });
    }


    /**
     * Binds a Wechat account by sending its openid, unionid, region, gender, nickname and avatar
     * as query parameters to "/userinfo".
     */
    public void weLogin(WeInfo weInfo) {
        RequestParams params = getParams("/userinfo");
        params.addQueryStringParameter("openid", weInfo.getOpenid());
        params.addQueryStringParameter("we_unionid", weInfo.getUnionid());
        params.addQueryStringParameter("we_province", weInfo.getProvince());
        params.addQueryStringParameter("we_country", weInfo.getCountry());
        params.addQueryStringParameter("we_city", weInfo.getCity());
        params.addQueryStringParameter("sex", weInfo.getGender());
        params.addQueryStringParameter("nickname", weInfo.getNickname());
        params.addQueryStringParameter("avatar", weInfo.getIcon());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Success is handled like an unbind, but without a toast. Only preferences are
                // updated here; the userInfo field is refreshed when initView reads preferences
                // back.
                ResultBean bean = ResultUtil.getData(result, UserInfo.class);
                if (bean.getTypeCode() == 1) {
                    UserInfo userinfo = ((UserInfo) bean.getData());
                    SharedPreferenceUtil.putBean(context, "userinfo", userinfo);
                    MyApplication.UUID = userinfo.getUuid();
                    initView();
                } else {
                    TrStatic.Dtoast(thisActivity, bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.Dtoast(thisActivity, "绑定失败");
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

            }
        });
    }
    /**
     * Binds a QQ account. The QQ user id goes under the "unionID" key, which initView later checks
     * to decide whether QQ is bound.
     */
    public void qqLogin(QQInfo qqInfo) {
        RequestParams params = getParams("/userinfo");
        params.addQueryStringParameter("unionID", qqInfo.getUserID());
        params.addQueryStringParameter("sex", qqInfo.getGender());
        params.addQueryStringParameter("nickname", qqInfo.getNickname());
        params.addQueryStringParameter("avatar", qqInfo.getIcon());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                ResultBean bean = ResultUtil.getData(result, UserInfo.class);
                if (bean.getTypeCode() == 1) {
                    UserInfo userinfo = ((UserInfo) bean.getData());
                    SharedPreferenceUtil.putBean(context, "userinfo", userinfo);
                    MyApplication.UUID = userinfo.getUuid();
                    initView();
                } else {
                    TrStatic.Dtoast(thisActivity, bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.Dtoast(thisActivity, "绑定失败");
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

            }
        });
    }

    @Override
    public void dobusiness(Context mContext, int index) {

    }

    /**
     * Runs on EventBus's default delivery, on the thread that posted the event. Any "myinfoChange"
     * post, including the logout above, redraws the rows from preferences.
     */
    @Subscribe
    public void onEvent(EventUtil msg){
        if("myinfoChange".equals(msg.getMsg())){
            initView();
        }
    }
}
