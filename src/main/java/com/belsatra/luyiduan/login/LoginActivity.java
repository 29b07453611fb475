/*
 * Phone-number login screen. The submit button posts tel and password as JSON to "/tellogin",
 * tagged with the app name. On success the returned user is saved under the same "userinfo" key
 * that InfoActivity reads, MyApplication.UUID is set, and the screen closes. register and forget
 * open the registration or forgot-password screen and finish this one.
 */
package com.belsatra.luyiduan.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.threelibrary.BaseActivity;
import com.example.threelibrary.model.CommonResult;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.luyiduan.MyApplication;
import com.belsatra.luyiduan.R;
import com.belsatra.luyiduan.bean.UserInfo;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;

import com.alibaba.fastjson.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
登录
 */
public class LoginActivity extends BaseActivity{
    View contentView ;
    CommonResult myCommonResult;
    EditText tel;
    EditText password;
    Button submit;

    public void widgetClick(View v){
        if(v.getId()==R.id.submit){
            submit();
        }
    }
    @Override
    public  void initParms(Bundle parms){
    }

    @Override
    public View bindView(){
        return null;
    }
    @Override
    public int addView(){
        return R.layout.activity_login_main;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login_main;
    }

    @Override
    public void initView(View view) {
        tel=$(R.id.tel);
        password=$(R.id.password);
        submit=$(R.id.submit);
    }
    @Override
    public void setListener() {
        submit.setOnClickListener(this);

    }
    @Override
    public void doBusiness(Context mContext) {
        // Logs the inherited API_URL when the screen starts.
        TrStatic.DLog(API_URL);
    }
    public void payDialog(){
    }
    public void register(View view){
        Intent intent=new Intent();
        intent.setClass(this, RegisterActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so going back from the next screen does not return
        // here.
        finish();
    }
    public void forget(View view){
        Intent intent=new Intent();
        intent.setClass(this, FogetpasswordActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Shows loading before the request. onFinished hides it again after success, error or cancel.
     */
    public void submit(){
        loading.show();
        JSONObject js_request = new JSONObject();
        js_request.put("tel",tel.getText().toString());
        js_request.put("password",password.getText().toString());
        RequestParams params = new RequestParams(Static.API_URL + "/tellogin");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // Sends APP_Name as a query parameter beside the JSON body.
        params.addQueryStringParameter("app",APP_Name);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                TrStatic.Log("1");
                // Returning false lets the network request go ahead instead of accepting a cached
                // response.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                ResultBean<UserInfo> resultBean = ResultUtil.getData(result, UserInfo.class);
                // typeCode 1 means the login succeeded. Any other code shows the server's message
                // and leaves the fields in place for a retry.
                if (resultBean.getTypeCode() == 1) {
                    UserInfo userInfo = resultBean.getData();
                    // Saves under "userinfo", the key InfoActivity's initData and getUuid read.
                    SharedPreferenceUtil.putBean(thisActivity, "userinfo", userInfo);
                    MyApplication.UUID=userInfo.getUuid();
                    TrStatic.Dtoast(thisActivity, "登录成功");
                    finish();
                } else {
                    TrStatic.Dtoast(thisActivity, resultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.Dtoast(thisActivity, "登录失败");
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
