/*
 * Runs the sign-up screen: the user enters a phone number, password, SMS code and an optional
 * invite code. Tapping btn_djs checks the phone format, starts a 60-second button countdown and
 * asks SMSSDK to text a code. Tapping registerpost checks that the fields are filled, then has
 * SMSSDK verify the code. On success, submit() posts the credentials to /userinfo, saves the
 * returned UserInfo under "userinfo" and in MyApplication.UUID, and opens the nickname dialog.
 * That dialog's request reads the saved uuid back through getUuid(), so it only works after
 * submit() has stored an account.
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

import com.alibaba.fastjson.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends BaseActivity {

    Button btn_djs;
    EditText tel, password, code, yaoqingcode;
    TextView paycode, login;
    int totalConsume;
    Button registerpost;
    String goodsObject;
    String goodsName;
    Map map = new HashMap();
    String WxPay = "WxPay";
    String AliPay = "AliPay";
    String payType = WxPay;
    String nickname;

    String uuid = "weiyou";

    /**
     * Created while the activity is constructed, so it runs on the main looper. submitCode() sends
     * it a message with what == 0 on a failed check, and the wrong-code toast is then shown from
     * the main thread. A message with what == 1 closes the screen.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            }
            if(msg.what == 0){
                TrStatic.Dtoast(RegisterActivity.this, "验证码有误");
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void widgetClick(View v) {
        // Routes clicks from the four views wired in setListener(). A tap on paycode is received
        // but matches a case that does nothing.
        switch (v.getId()) {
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
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int addView() {
        return R.layout.activity_login_register;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login_register;
    }

    @Override
    public void initView(View view) {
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
        paycode.setOnClickListener(this);
        login.setOnClickListener(this);
        btn_djs.setOnClickListener(this);
        registerpost.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /*
    获取uuid
     */
    @Override
    public String getUuid() {
        // Reads the account that submit() stored under the "userinfo" key.
        UserInfo userInfo = SharedPreferenceUtil.getBean(this, "userinfo", UserInfo.class);
        if (userInfo != null && userInfo.getUuid() != null) {
            return userInfo.getUuid();
        } else {
            // "-1" is returned both when nothing is stored and when the stored bean has no uuid,
            // so callers cannot tell these two cases apart.
            return "-1";
        }
    }

    public void alterUser() {
        // The dialog is built with setCancelable(false), so only the close or confirm buttons
        // inside the layout can leave it. Confirm sends the nickname for the account saved by
        // submit(). Close dismisses the dialog but leaves the activity open.
        dialogPlus = DialogPlus.newDialog(thisActivity)
                .setContentHolder(new ViewHolder(R.layout.login_add_nickname))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.dialog_close:
                                dialog.dismiss();
                                break;
                            case R.id.dialog_sure:
                                EditText characterNameTextView = ((EditText) findViewById(R.id.characterEditText));
                                nickname = characterNameTextView.getText() + "";
                                // A nickname made only of spaces trims to length 0, so "   " gets
                                // the toast and no request is sent.
                                if (nickname.trim().length() == 0) {
                                    TrStatic.Dtoast(RegisterActivity.this, "请输入昵称");
                                } else {
                                    JSONObject js_request = new JSONObject();
                                    RequestParams params = new RequestParams(Static.API_URL + "/userinfo");
                                    params.setAsJsonContent(true);
                                    params.setBodyContent(js_request.toString());
                                    // getUuid() supplies the account id, so this request depends
                                    // on submit() having saved the user first.
                                    params.addQueryStringParameter("uuid", getUuid());
                                    params.addQueryStringParameter("app", APP_Name);
                                    params.addQueryStringParameter("nickname", nickname);
                                    // Shown before the request and hidden in onFinished, which
                                    // xUtils calls after success, error or cancel alike.
                                    loading.show();    //显示正在上传的dialog
                                    x.http().get(params, new Callback.CacheCallback<String>() {
                                        @Override
                                        public boolean onCache(String result) {
                                            TrStatic.Log("1");
                                            return false;
                                        }

                                        @Override
                                        public void onSuccess(String result) {
                                            ResultBean<UserInfo> resultBean = ResultUtil.getData(result, UserInfo.class);
                                            // A type code of 1 means the rename was accepted. The
                                            // returned user overwrites the bean stored at
                                            // registration and updates the app-wide UUID.
                                            if (resultBean.getTypeCode() == 1) {
                                                UserInfo userInfo = resultBean.getData();
                                                SharedPreferenceUtil.putBean(thisActivity, "userinfo", userInfo);
                                                MyApplication.UUID = userInfo.getUuid();
                                                TrStatic.Dtoast(RegisterActivity.this, "起名成功");
                                            } else {
                                                TrStatic.Dtoast(RegisterActivity.this, resultBean.getMsg());
                                                // Returning here skips the dismiss and finish below,
                                                // so the dialog stays open and the user can enter
                                                // another name.
                                                return;
                                            }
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
                                        public void onCancelled(Callback.CancelledException cex) {
                                            TrStatic.Log("5");
                                        }

                                        @Override
                                        public void onFinished() {
                                            TrStatic.Log("6");
                                            loading.dismiss();
                                        }
                                    });
                                }
                                break;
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
        // Each field is checked in turn: phone, then password, then code. Only the first empty one
        // is reported, and nothing is sent until all three are non-empty after trimming.
        if ("".equals(tel.getText().toString().trim())) {
            TrStatic.Dtoast(this, "请输入手机号");
        } else {
            if ("".equals(password.getText().toString().trim())) {
                TrStatic.Dtoast(this, "请输入密码");
            } else {
                if ("".equals(code.getText().toString().trim())) {
                    TrStatic.Dtoast(this, "请输入验证码");
                } else {
                    // "86" is passed as the country code to SMSSDK together with the untrimmed
                    // phone and code text.
                    submitCode("86",tel.getText().toString(),code.getText().toString());

                }
            }
        }

    }

    //跳转到登录页
    public void login() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the sign-up screen, so pressing back from the login screen does not
        // return to it.
        finish();
    }

    //获取验证码
    public void btn_djs() {
        // An invalid number gets a toast and neither the countdown nor the SMS request starts.
        if (!PhoneFormatCheckUtils.isPhoneLegal(tel.getText().toString())) {
            TrStatic.Dtoast(this, "请输入正确的手机号");
        } else {
            //参数为总时间和间隔时间
            MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
            // The countdown starts before the send result is known, so the button stays locked for
            // the full minute even if sending fails. Failure is only reported by the toast in
            // sendCode().
            myCountDownTimer.start();
            sendCode("86",tel.getText().toString());
        }
    }
    /**
     * The handler is registered before getVerificationCode() is called so that the SDK has
     * somewhere to deliver the result. Both outcomes are shown through runOnUiThread.
     */
    public void sendCode(String country, String phone) {
        // 注册一个事件回调，用于处理SMSSDK接口请求的结果
        SMSSDK.registerEventHandler(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // 处理成功的结果
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TrStatic.Dtoast(thisActivity, "短信发送成功");
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TrStatic.Dtoast(RegisterActivity.this, "获得验证码失败");
                        }
                    });
                }
                // 注销所有EvnetHandler
                SMSSDK.unregisterAllEventHandler();
            }
        });
        // 触发操作
        SMSSDK.getVerificationCode(country, phone);
    }

    //获取验证码
    public void getSms() {
        // Asks the app's own server to send the code, instead of SMSSDK. The phone and app name go
        // as query parameters on a GET with an empty JSON body.
        JSONObject js_request = new JSONObject();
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
                //参数为总时间和间隔时间
                MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                myCountDownTimer.start();
                TrStatic.Log("2");
                Gson gson = new Gson();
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
            public void onCancelled(Callback.CancelledException cex) {
                TrStatic.Log("5");
            }

            @Override
            public void onFinished() {
                TrStatic.Log("6");
            }
        });
    }

    //计时
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * millisInFuture is the total run time and countDownInterval is the gap between ticks.
         * btn_djs() and getSms() use 60000 and 1000.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // The button is locked on every tick, so it stays unclickable for the whole countdown.
            btn_djs.setClickable(false);
            // l is the number of milliseconds left, and integer division drops the remainder. For
            // example, 59400 / 1000 shows "59s" and 999 / 1000 shows "0s".
            btn_djs.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Sets the button text back to a prompt to request a new code and makes the button
            // clickable again.
            btn_djs.setText("重新获取验证码");
            btn_djs.setClickable(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrStatic.DLog("销毁了");
        // Drops any handler still registered by sendCode() or submitCode(). Their callbacks refer
        // to this activity's views, handler and submit(), which must not run after the screen is
        // destroyed.
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * Verifies the typed code with SMSSDK. On success it goes straight to registration; on failure
     * it posts what = 0 to the handler for the wrong-code toast.
     */
    public void submitCode(String country, String phone, final String code) {
        TrStatic.DLog("错误了1");
        // 注册一个事件回调，用于处理SMSSDK接口请求的结果
        SMSSDK.registerEventHandler(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // 处理成功的结果
                    //验证成功
                    submit();
                } else {
                    //失败
                    Message msg = handler.obtainMessage();
                    // A value of 0 selects the wrong-code toast in handleMessage. A value of 1
                    // would close the screen instead.
                    msg.what=0;
                    handler.sendMessage(msg);
                }
                // 注销所有EvnetHandler
                SMSSDK.unregisterAllEventHandler();
            }
        });
        // 触发操作
        SMSSDK.submitVerificationCode(country, phone, code);
    }

    //检测验证码
    public void checkSms() {
        // Verifies the code through the app's own server instead of SMSSDK. It sends the phone,
        // the typed code and the app name.
        JSONObject js_request = new JSONObject();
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
                // A type code of 1 means the server accepted the code, and it leads into the same
                // submit() step as the SMSSDK path. Any other value only shows a toast.
                if (myCommonResult.getTypeCode() == 1) {
                    submit();
                } else {
                    TrStatic.Dtoast(RegisterActivity.this, "验证码不正确");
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
            public void onCancelled(Callback.CancelledException cex) {
                TrStatic.Log("5");
            }

            @Override
            public void onFinished() {
                TrStatic.Log("6");
                // Hides the loading dialog in every outcome, since xUtils calls onFinished after
                // success, error and cancel.
                loading.dismiss();
            }
        });
    }

    //提交
    public void submit() {

        // The phone and password go in the JSON body, while the invite code and app name go in the
        // query string. An empty invite field is sent as an empty string.
        JSONObject js_request = new JSONObject();
        js_request.put("tel", tel.getText().toString());
        js_request.put("password", password.getText().toString());
        RequestParams params = new RequestParams(Static.API_URL + "/userinfo");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        params.addQueryStringParameter("yaoqingcode", yaoqingcode.getText().toString());
        params.addQueryStringParameter("app", APP_Name);
        // This is a POST, while the nickname update in alterUser() is a GET to the same /userinfo
        // path.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                TrStatic.Log("1");
                return false;
            }

            @Override
            public void onSuccess(String result) {
                ResultBean<UserInfo> resultBean = ResultUtil.getData(result, UserInfo.class);
                // A type code of 1 means the account was created. The user is saved to shared
                // preferences before alterUser() is called, because the nickname request reads the
                // uuid back through getUuid().
                if (resultBean.getTypeCode() == 1) {
                    UserInfo userInfo = resultBean.getData();
                    SharedPreferenceUtil.putBean(thisActivity, "userinfo", userInfo);
                    MyApplication.UUID = userInfo.getUuid();
                    TrStatic.Dtoast(RegisterActivity.this, "注册成功");
                    alterUser();
                } else {
                    // On any other type code the server's message is shown and the form stays as
                    // filled, so the user can change a field and try again.
                    TrStatic.Dtoast(RegisterActivity.this, resultBean.getMsg());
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
            public void onCancelled(Callback.CancelledException cex) {
                TrStatic.Log("5");
            }

            @Override
            public void onFinished() {
                TrStatic.Log("6");
                // Hides the loading dialog once the request ends, whatever the outcome.
                loading.dismiss();
            }
        });
    }
}
