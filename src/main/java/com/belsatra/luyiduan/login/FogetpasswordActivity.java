/*
 * Resets a forgotten password in two phone-verified steps. The countdown button checks the number,
 * locks itself for 60 seconds and asks SMSSDK to text a code to the number with country code 86.
 * The submit button checks that phone, new password and code are filled in, then has SMSSDK verify
 * the code. On success reRegister posts the phone and new password as JSON to /reRegister and, on
 * typeCode 1, opens LoginActivity; a failed check reaches handler, which shows a toast. getSms and
 * checkSms do the same send and verify steps against the app's own API instead of SMSSDK.
 */
package com.belsatra.luyiduan.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.example.threelibrary.util.TrStatic;
import com.google.gson.Gson;
import com.belsatra.luyiduan.R;
import com.belsatra.luyiduan.bean.UserInfo;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;

import com.alibaba.fastjson.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 忘记密码
 */
public class FogetpasswordActivity extends BaseActivity {
    /**
     * 倒计时
     */
    Button btn_djs;
    /**
     * 手机号
     */
    EditText tel;
    /**
     * 密码
     */
    EditText password;
    /**
     * 验证码
     */
    EditText code;
    /**
     * 登录
     */
    TextView login;
    @Override
    public void initParms(Bundle parms) {

    }
    @Override
    public View bindView() {
        return null;
    }
    @Override
    public int addView() {
        return R.layout.activity_login_forgetpassword;
    }
    @Override
    public int bindLayout() {
        return 0;
    }


    @Override
    public void initView(View view) {
        // The views come from the layout named by addView; submit is declared lower in the class
        // but bound here with the others.
        btn_djs = $(R.id.btn_djs);
        tel = $(R.id.tel);
        password = $(R.id.password);
        code = $(R.id.code);
        login = $(R.id.login);
        submit = $(R.id.submit);
    }

    @Override
    public void setListener() {
        // All three buttons share this activity as listener, and widgetClick picks the action by
        // view id.
        btn_djs.setOnClickListener(this);
        login.setOnClickListener(this);
        submit.setOnClickListener(this);
    }
    @Override
    public void widgetClick(View v) {
        if (v.getId()==R.id.btn_djs) {//倒计时
            btn_djs();
        } else if (v.getId()==R.id.login) {//已有账户
            login();
        } else if (v.getId()==R.id.submit) {//提交
            submit();
        }
    }
    @Override
    public void doBusiness(Context mContext) {
    }
    /**
     * 已有账户点击主体逻辑
     */
    public void login() {
        Intent intent = new Intent();
        intent.setClass(FogetpasswordActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * 倒计时点击主体逻辑
     */
    public void btn_djs() {
        // The countdown starts and a code is requested only after the number passes the format
        // check; a bad number just shows a toast and leaves the button usable.
        if (!PhoneFormatCheckUtils.isPhoneLegal(tel.getText().toString())) {
            TrStatic.Dtoast(FogetpasswordActivity.this, "请输入正确的手机号");
        }else {
            // A 60000 ms timer ticking every 1000 ms, so the button shows roughly 59s down to 0s
            // before it becomes clickable again.
            MyCountDownTimer myCountDownTimer=new MyCountDownTimer(60000, 1000);
            myCountDownTimer.start();
            sendCode("86", tel.getText().toString());
        }
    }
    /**
     * 发送验证码
     */
    public void sendCode(String country, String phone) {
        // 注册一个事件回调，用于处理发送验证码的结果
        EventHandler eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Here a result of -1 is taken as success and every other value as failure; toasts
                // are posted with runOnUiThread because the event arrives outside this code's
                // control.
                if (result == -1) {
                    // 处理成功的结果
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TrStatic.Dtoast(thisActivity, "短信发送成功");
                        }
                    });
                } else {// 处理失败的结果
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TrStatic.Dtoast(FogetpasswordActivity.this, "获得验证码失败");
                        }
                    });
                }
                // 事件完成后清空handler
                SMSSDK.unregisterAllEventHandler();
            }
        };
        // 注册监听器
        SMSSDK.registerEventHandler(eventHandler);
        // 需要写在注册监听器的之后
        SMSSDK.getVerificationCode(country, phone);


    }

    /**
     * 提交验证码主体逻辑
     */
    public void submitCode(String country, String phone, String code) {
        // 注册一个事件回调，用于处理提交验证码的结果
        TrStatic.DLog("错误了1");
        // On verification success, reRegister sends the new password; on failure, a what=0 message
        // goes to handler so the error toast runs on handler's thread.
        EventHandler eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == -1) {
                    // 提交验证码成功
                    reRegister();
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

                // 事件完成后清空handler
                SMSSDK.unregisterAllEventHandler();
            }


        };
        // 注册监听器
        SMSSDK.registerEventHandler(eventHandler);
        // Submitted only after registration, so the result event reaches the handler above; that
        // handler unregisters all handlers once it has run.
        SMSSDK.submitVerificationCode(country, phone, code);
    }
    String AppName="laigehongao";
    CommonResult myCommonResult;
    /**
     * Asks the app's own API to send a code for the entered phone and starts the 60-second
     * countdown only when the request succeeds; the parsed reply is kept in myCommonResult.
     */
    public void getSms(){
        JSONObject js_request = new JSONObject();
        RequestParams params=new RequestParams(TrStatic.getProperties(this,"API_URL") + "/getSms");
        params.setAsJsonContent(true);//json格式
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
                MyCountDownTimer myCountDownTimer=new MyCountDownTimer(60000, 1000);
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
    /**
     * 提交验证码网络请求
     */
    public void checkSms(){
        JSONObject js_request = new JSONObject();
        // The base URL is read from the app properties under "API_URL", while reRegister uses
        // Static.API_URL.
        RequestParams params=new RequestParams(TrStatic.getProperties(this,"API_URL") + "/checkSms");
        params.setAsJsonContent(true);//json格式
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
                myCommonResult  = gson.fromJson(result,CommonResult.class);
                // A typeCode of 1 means the server accepted the code, and the flow goes on to
                // reRegister exactly as after SMSSDK verification.
                if (myCommonResult.getTypeCode()==1) {
                    reRegister();
                }else {
                    TrStatic.Dtoast(thisActivity, "验证码不正确");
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

            }

            @Override
            public void onFinished() {

            }
        });


    }

    Button submit;
    public void submit(){
        // Fields are checked in order (phone, then password, then code), and only the first empty
        // one is reported; whitespace-only input counts as empty because of trim.
        if("".equals(tel.getText().toString().trim())){
            TrStatic.Dtoast(this,"请输入手机号");
        }else if("".equals(password.getText().toString().trim())){
            TrStatic.Dtoast(this,"请输入密码");
        }else if ("".equals(code.getText().toString().trim())) {
            TrStatic.Dtoast(this,"请输入验证码");
        }else{
            submitCode("86",tel.getText().toString(),code.getText().toString());
        }
    }

    /**
     * Bound to the looper of the thread constructing the activity; what=1 closes the screen and
     * what=0 reports a wrong code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) { //此方法在ui线程运行
            if (msg.what == 1) {
                finish();
            }
            if (msg.what == 0) {
                TrStatic.Dtoast(FogetpasswordActivity.this,"验证码有误");
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Sends the phone and new password in a JSON body with the app name as a query parameter. On
     * typeCode 1 it opens LoginActivity and finishes; otherwise it shows the server's message, and
     * a network error shows a failure toast.
     */
    public void reRegister(){
        JSONObject js_request = new JSONObject();
        js_request.put("tel", tel.getText().toString());
        js_request.put("password", password.getText().toString());
        RequestParams params=new RequestParams(Static.API_URL + "/reRegister");
        params.setAsJsonContent(true);//json格式
        params.setBodyContent(js_request.toString());
        params.addQueryStringParameter("app", APP_Name);

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                TrStatic.Log("1");
                return false;
            }

            @Override
            public void onSuccess(String result) {
                ResultBean<UserInfo> resultBean = ResultUtil.getData(result, UserInfo.class);
                if (resultBean.getTypeCode()==1) {
                    TrStatic.Dtoast(thisActivity, "密码修改成功,去登录");
                    Intent intent = new Intent();
                    intent.setClass(FogetpasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    TrStatic.Dtoast(thisActivity, resultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.Log("3");
                TrStatic.Dtoast(thisActivity, "密码修改失败");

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
    /**
     * Drives the countdown button: each tick keeps it unclickable and shows the whole seconds
     * left, and the finish restores its text and clickability.
     */
    private class MyCountDownTimer extends CountDownTimer{
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_djs.setClickable(false);
            // Integer division truncates, so 59999 ms left shows "59s" and 999 ms shows "0s".
            btn_djs.setText(millisUntilFinished/1000+"s");
        }

        @Override
        public void onFinish() {
            btn_djs.setText("重新获取验证码");
            btn_djs.setClickable(true);
        }
    }
}
