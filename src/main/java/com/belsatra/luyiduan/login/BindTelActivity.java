/*
 * Binds a phone number to the current account. The user requests an SMS code through SMSSDK, which
 * also starts a 60-second countdown on the send button, then submits the code; once SMSSDK reports
 * it verified, submit() sends the number and the stored uuid to /userinfo, saves the returned
 * UserInfo to shared preferences and MyApplication.UUID, posts a myinfoChange event and closes the
 * activity. getSms and checkSms cover the same two steps as requests to the /getSms and /checkSms
 * endpoints of the configured API_URL, and alterUser sets a nickname through a dialog against the
 * /userinfo endpoint. EventBus registration happens in initView and is undone, together with every
 * SMSSDK handler, in onDestroy.
 */
package com.belsatra.luyiduan.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.threelibrary.BaseActivity;
import com.example.threelibrary.model.CommonResult;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.PhoneFormatCheckUtils;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.Gson;
import com.belsatra.luyiduan.MyApplication;
import com.belsatra.luyiduan.R;
import com.belsatra.luyiduan.bean.UserInfo;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BindTelActivity extends BaseActivity {
    Button btn_djs;
    EditText tel, password, code, yaoqingcode;
    TextView login, paycode;
    Button registerpost;
    Map map = new HashMap();

    String goodsName, goodsObject;
    int totalConsume;
    String WxPay = "WxPay";
    String AliPay = "AliPay";
    String payType = WxPay;
    String uuid = "weiyou";
    String nickname;

    @Override
    public int bindLayout() {
        // Layout id returned to BaseActivity; addView returns a second layout, the bind-phone
        // form.
        return R.layout.activity_login_register;
    }

    @Override
    public void initView(View view) {
        //        注册订阅者
        EventBus.getDefault().register(this);

        btn_djs = $(R.id.btn_djs);
        tel = $(R.id.tel);
        password = $(R.id.password);
        code = $(R.id.code);
        yaoqingcode = $(R.id.yaoqingcode);
        paycode = $(R.id.paycode);

        login = $(R.id.login);
        registerpost = $(R.id.registerpost);
    }

    @Override
    public void setListener() {
        // widgetClick switches on the ids of these four views.
        paycode.setOnClickListener(this);
        login.setOnClickListener(this);
        btn_djs.setOnClickListener(this);
        registerpost.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // paycode has no action here.
            case R.id.paycode:
                break;
            case R.id.login:
                login();
                break;
            case R.id.btn_djs:
                btn_djs();
                break;
            case R.id.registerpost:
                registerpost();
                break;

        }
    }

    @Override
    public String getUuid() {
        // Reads the UserInfo that submit or alterUser saved under "userinfo".
        UserInfo userInfo = SharedPreferenceUtil.getBean(this, "userinfo", UserInfo.class);
        if (userInfo == null || userInfo.getUuid() == null) {
            // Falls back to "-1" when nothing is stored or the stored user has no uuid, so
            // requests still carry a uuid parameter.
            return "-1";
        }

        return userInfo.getUuid();
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int addView() {
        return R.layout.activity_login_bind_tel;
    }

    public void alterUser() {
        // The dialog is kept in dialogPlus so the request callback can dismiss it after a
        // successful rename.
        dialogPlus = DialogPlus.newDialog(thisActivity)
                .setContentHolder(new ViewHolder(R.layout.login_add_nickname))
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.dialog_close) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.dialog_sure) {

                            EditText characterNameTextView = (EditText) findViewById(R.id.characterEditText);


                            // Concatenating with an empty string turns the Editable into a String.
                            nickname = "" + characterNameTextView.getText();
                            // Blank or whitespace-only input only gets a toast and leaves the
                            // dialog open.
                            if (nickname.trim().length() == 0) {
                                TrStatic.Dtoast(BindTelActivity.this, "请输入昵称");
                            } else {


                                JSONObject js_request = new JSONObject();
                                RequestParams params = new RequestParams(Static.API_URL + "/userinfo");
                                params.setAsJsonContent(true);
                                // The body is an empty JSON object; the actual values travel as
                                // query parameters.
                                params.setBodyContent(js_request.toString());
                                params.addQueryStringParameter("uuid", getUuid());
                                params.addQueryStringParameter("app", APP_Name);
                                params.addQueryStringParameter("nickname", nickname);


                                // Shown before the request; onFinished dismisses it whether the
                                // call succeeds or fails.
                                loading.show();
                                x.http().get(params, new Callback.CacheCallback<String>() {
                                    @Override
                                    public boolean onCache(String result) {
                                        TrStatic.Log("1");
                                        return false;
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        //                处理返回信息
                                        ResultBean<UserInfo> resultBean = ResultUtil.getData(result, UserInfo.class);
                                        // typeCode 1 is the success code; any other value shows
                                        // the server's message and returns early, so the dialog
                                        // stays open for another try.
                                        if (resultBean.getTypeCode() == 1) {
                                            UserInfo userInfo = resultBean.getData();
                                            // Saving the returned user replaces the stored uuid
                                            // that getUuid reads next time, and MyApplication.UUID
                                            // is kept in step with it.
                                            SharedPreferenceUtil.putBean(thisActivity, "userinfo", userInfo);
                                            MyApplication.UUID = userInfo.getUuid();
                                            TrStatic.Dtoast(BindTelActivity.this, "起名成功");
                                        } else {
                                            TrStatic.Dtoast(BindTelActivity.this, resultBean.getMsg());
                                            return;
                                        }

                                        // Reached only on success: the dialog closes first, then
                                        // the activity.
                                        dialogPlus.dismiss();

                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        TrStatic.Log("3");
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

                        }
                    }
                })
                .setCancelable(false)
                .setContentBackgroundResource(R.drawable.login_radius)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .create();
        dialogPlus.show();


    }

    public void registerpost() {
        // Both fields are checked after trimming, but submitCode receives the untrimmed text; the
        // country code is fixed to 86.
        if ("".equals(tel.getText().toString().trim())) {
            TrStatic.Dtoast(this, "请输入手机号");
            return;
        }

        if ("".equals(code.getText().toString().trim())) {
            TrStatic.Dtoast(this, "请输入验证码");
            return;
        }

        //提交验证码
        submitCode("86", tel.getText().toString(), code.getText().toString());
    }

    public void login() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    public void btn_djs() {
        // The format check comes first, so an invalid number neither starts the countdown nor
        // calls SMSSDK.
        if (!PhoneFormatCheckUtils.isPhoneLegal(tel.getText().toString())) {
            TrStatic.Dtoast(this, "请输入正确的手机号");
            return;
        }

        // 60000 ms in 1000 ms steps: the button is disabled and shows the remaining seconds, e.g.
        // 42700 ms left reads 42s, until onFinish enables it again.
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
        myCountDownTimer.start();
        sendCode("86", tel.getText().toString());

    }

    /**
     * @param country 国家代码，如“86”
     * @param phone 手机号码
     */
    //获取验证码
    public void sendCode(String country, String phone) {
        // 注册一个事件回调，用于处理获取验证码操作的结果
        SMSSDK.registerEventHandler(new EventHandler() {
            // Registered before getVerificationCode fires the request so the result is caught;
            // after its first event the handler unregisters all SMSSDK handlers, making it
            // one-shot so callbacks from repeated presses do not pile up.
            public void afterEvent(int event, int result, Object data) {
                // RESULT_COMPLETE means the code was sent; any other result shows the failure
                // toast, and both toasts are posted with runOnUiThread.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            TrStatic.Dtoast(thisActivity, "短信发送成功");


                        }
                    });


                } else {
                    //根据服务器返回的网络错误，给toast提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TrStatic.Dtoast(BindTelActivity.this, "获得验证码失败");
                        }
                    });

                }
                //回调完成
                SMSSDK.unregisterAllEventHandler();

            }
        });
        //触发操作
        SMSSDK.getVerificationCode(country, phone);
    }

    public void getSms() {

        JSONObject js_request = new JSONObject();
        // Same step as sendCode but through the app's server, with the base URL read from the
        // API_URL property instead of Static.API_URL.
        RequestParams params = new RequestParams(TrStatic.getProperties(this, "API_URL") + "/getSms");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        params.addQueryStringParameter("tel", tel.getText().toString());
        params.addQueryStringParameter("app", APP_Name);

        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                TrStatic.Log("1");
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Here the countdown starts only once the server answers, whereas btn_djs starts
                // it before calling SMSSDK.
                MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
                myCountDownTimer.start();
                //                处理返回信息
                TrStatic.Log("2");
                Gson gson = new Gson();
                // The parsed reply is only stored in myCommonResult; typeCode is not checked on
                // this path.
                myCommonResult = gson.fromJson(result, CommonResult.class);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.Log("3");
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

            }

        });

    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration from initView; all SMSSDK handlers are removed as well,
        // so a pending send or submit result is not delivered after the activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        TrStatic.DLog("销毁了");
        //结束时解除注册
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * @param country 国家代码，如“86”
     * @param phone 手机号码
     */
    //提交验证码
    public void submitCode(String country, String phone, String code) {
        TrStatic.DLog("错误了1");
        // 注册一个事件回调，用于处理提交验证码操作的结果
        SMSSDK.registerEventHandler(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                // A verified code calls submit() straight from this callback; a rejected one is
                // passed to handler as what 0 so its toast is shown through the main-thread
                // handler.
                if (result == SMSSDK.RESULT_COMPLETE) {

                    //已经验证
                    submit();

                } else {
//                    输入验证码有误
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                //回调完成
                SMSSDK.unregisterAllEventHandler();

            }
        });
        //触发操作
        SMSSDK.submitVerificationCode(country, phone, code);
    }


    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper: what
     * 0 shows the wrong-code toast and what 1 closes the activity.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            }
            if (msg.what == 0) {
                TrStatic.Dtoast(BindTelActivity.this, "验证码有误");
            }

            super.handleMessage(msg);
        }
    };

    public void checkSms() {

        JSONObject js_request = new JSONObject();
        // Asks the server to verify tel and code; typeCode 1 leads to the same submit() as the
        // SMSSDK path, anything else shows a wrong-code toast.
        RequestParams params = new RequestParams(TrStatic.getProperties(this, "API_URL") + "/checkSms");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        params.addQueryStringParameter("tel", tel.getText().toString());
        params.addQueryStringParameter("code", code.getText().toString());
        params.addQueryStringParameter("app", APP_Name);

        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                TrStatic.Log("1");
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                myCommonResult = gson.fromJson(result, CommonResult.class);

                if (myCommonResult.getTypeCode() == 1) {
                    submit();
                } else {
                    TrStatic.Dtoast(BindTelActivity.this, "验证码不正确");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.Log("3");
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

    /**
     * 写一个收取消息的方法 使用onEvent来收取一个消息，前面一定要有注解@Subscribe
     */
    @Subscribe
    public void onEvent(EventUtil event) {
        // The received message is only placed in a local string and not used further.
        String s = "----onEvent收到了消息：" + event.getMsg();
    }

    public void submit() {

        final JSONObject js_request = new JSONObject();
        // Sends tel and the current uuid to /userinfo as query parameters, with an empty JSON
        // object as body.
        RequestParams params = new RequestParams(Static.API_URL + "/userinfo");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        params.addQueryStringParameter("tel", tel.getText().toString());
        params.addQueryStringParameter("uuid", getUuid());


        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                TrStatic.Log("1");
                return false;
            }

            @Override
            public void onSuccess(String result) {
                //                处理返回信息
                ResultBean<UserInfo> resultBean = ResultUtil.getData(result, UserInfo.class);
                // On typeCode 1 the returned user replaces the stored one and MyApplication.UUID,
                // and myinfoChange is posted so EventBus subscribers learn the user changed before
                // this activity finishes.
                if (resultBean.getTypeCode() == 1) {
                    UserInfo userInfo = resultBean.getData();
                    SharedPreferenceUtil.putBean(thisActivity, "userinfo", userInfo);
                    MyApplication.UUID = userInfo.getUuid();
                    TrStatic.Dtoast(BindTelActivity.this, "绑定成功");
                    EventBus.getDefault().post(new EventUtil("myinfoChange"));
                    finish();
                } else {
                    // Any other code shows the server's message and leaves the activity open.
                    TrStatic.Dtoast(BindTelActivity.this, resultBean.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.Log("3");
                // A failed request only shows a toast; the activity stays open so the user can
                // submit again.
                TrStatic.Dtoast(BindTelActivity.this, "绑定失败");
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

    /**
     * Drives the send-code button: each tick disables it and shows the seconds left by integer
     * division, so 9999 ms reads 9s, and onFinish restores its text and makes it clickable again.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_djs.setClickable(false);//设置不可点击
            btn_djs.setText(millisUntilFinished / 1000 + "s");
        }

        //设置完成时显示的局
        @Override
        public void onFinish() {
            btn_djs.setText("重新获取验证码");
            btn_djs.setClickable(true);
        }
    }
}
