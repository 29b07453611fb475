/*
 * Serves as the base for the app's activities. Minit fills the shared fields, and $ looks up views
 * without a cast. getParams, iflogin and getUuid each read the stored UserInfo from shared
 * preferences under "userinfo", and treat a non-null uuid as signed in. Subclasses must call Minit
 * before using context, thisActivity, loading or title_text, and must implement dobusiness.
 */
package com.belsatra.luyiduan.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belsatra.luyiduan.R;
import com.belsatra.luyiduan.bean.UserInfo;
import com.belsatra.luyiduan.login.ChooseLoginActivity;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.xutils.http.RequestParams;

public abstract class LActivity extends FragmentActivity {
    /**
     * context stays null until Minit runs.
     */
    protected Context context;
    protected Activity thisActivity;
    protected KProgressHUD loading;
    protected TextView title_text;

    /** 初始化公共字段；不操作view（可在setContentView之前调用） */
    public void Minit(Activity activity) {
        context = activity;
        thisActivity = activity;
        // The loading HUD is built here but not shown. It is cancellable, spins indefinitely and
        // dims the background by half.
        loading = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // This lookup searches the activity's current content, so title_text is null if Minit runs
        // before setContentView or the layout has no title_text.
        title_text = activity.findViewById(R.id.title_text);
    }

    // 减去强制类型转换的find ById
    protected <T extends View> T $(int resId) {
        // The cast is unchecked, so asking for the wrong T throws ClassCastException at the
        // caller's assignment.
        return (T) super.findViewById(resId);
    }

    /** 相对路径加上接口地址，完整地址不变；登录后带上uuid */
    public RequestParams getParams(String url) {
        // A path such as "/categoryList" becomes API_URL + "/categoryList", while a full address
        // is used as it is. url must be non-null.
        RequestParams params = new RequestParams(url.startsWith("/") ? Static.API_URL + url : url);
        UserInfo userInfo = SharedPreferenceUtil.getBean(this, "userinfo", UserInfo.class);
        // The uuid query parameter is added only when a user is stored and has a uuid.
        if (userInfo != null && userInfo.getUuid() != null) {
            params.addQueryStringParameter("uuid", userInfo.getUuid());
        }
        return params;
    }

    /******判断是否已经登录，未登录去登录***/
    public boolean iflogin() {
        UserInfo userInfo = SharedPreferenceUtil.getBean(this, "userinfo", UserInfo.class);
        if (userInfo == null || userInfo.getUuid() == null) {
            Intent intent = new Intent();
            intent.setClass(this, ChooseLoginActivity.class);
            // The login screen is opened with request code 1, so the result comes back to this
            // activity's onActivityResult. It slides in from the bottom.
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
            // false tells the caller to stop, because the login screen has already been started.
            return false;
        }
        return true;
    }

    public String getUuid() {
        UserInfo userInfo = SharedPreferenceUtil.getBean(this, "userinfo", UserInfo.class);
        if (userInfo != null && userInfo.getUuid() != null) {
            return userInfo.getUuid();
        }
        // "-1" is returned when nobody is logged in, so callers always get a non-null string.
        return "-1";
    }

    /**
     * It takes a View so it can serve as a click handler; it closes the current activity.
     */
    public void active_back(View view) {
        finish();
    }

    /**
     * This hook receives a context and an index. HomeActivity leaves its version empty.
     */
    public abstract void dobusiness(Context mContext, int index);
}
