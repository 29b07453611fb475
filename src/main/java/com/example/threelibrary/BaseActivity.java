/*
 * Provides a template for screens. onCreate sets thisActivity, reads APP_NAME and API_URL from
 * properties and builds the loading HUD. It then calls the subclass hooks in a fixed order:
 * initParms with the intent extras, bindView or the layout from addView, setContentView, initView,
 * setListener, then doBusiness. Clicks on views that use this activity as their listener go to
 * widgetClick.
 */
package com.example.threelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.threelibrary.model.CommonResult;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.example.threelibrary.util.TrStatic;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.dialogplus.DialogPlus;

/**
 * 登录注册类页面的基类：显示addView()的布局，然后 initView、setListener、doBusiness；点击交给widgetClick
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected Activity thisActivity;
    protected KProgressHUD loading;
    protected DialogPlus dialogPlus;
    protected CommonResult myCommonResult;
    protected String APP_Name;
    protected String API_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        APP_Name = TrStatic.getProperties(this, "APP_NAME");
        API_URL = TrStatic.getProperties(this, "API_URL");
        loading = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // getExtras returns null when the intent carries no extras, so initParms must handle a
        // null Bundle.
        initParms(getIntent().getExtras());
        // A view from bindView takes priority. When it is null, addView's layout is inflated with
        // no parent, so the root's XML layout_ parameters are not applied.
        View view = bindView();
        if (view == null) {
            view = getLayoutInflater().inflate(addView(), null);
        }
        setContentView(view);
        // initView receives the root after it is attached, so it can find child views before
        // setListener and doBusiness run.
        initView(view);
        setListener();
        doBusiness(this);
    }

    @Override
    public void onClick(View v) {
        // Every click on a view registered with this activity is forwarded to the subclass's
        // widgetClick.
        widgetClick(v);
    }

    // 减去强制类型转换的find ById
    protected <T extends View> T $(int resId) {
        return (T) super.findViewById(resId);
    }

    public String getUuid() {
        // The stored "userinfo" is read as a fastjson JSONObject instead of UserInfo, with the
        // same key and "-1" fallback as LActivity.getUuid.
        JSONObject userInfo = SharedPreferenceUtil.getBean(this, "userinfo", JSONObject.class);
        if (userInfo != null && userInfo.getString("uuid") != null) {
            return userInfo.getString("uuid");
        }
        return "-1";
    }

    public void active_back(View view) {
        finish();
    }

    public abstract void widgetClick(View v);

    public abstract void initParms(Bundle parms);

    public abstract View bindView();

    public abstract int addView();

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void setListener();

    public abstract void doBusiness(Context mContext);
}
