/*
 * Base activity that gives subclasses one setup step and read access to user fields kept in the
 * private "user" preferences file. A subclass calls one of the initFunActivity overloads first;
 * that fills context, sharedPreferences, editor and loading, which every getter and iflogin then
 * read. The inner APP class is exposed to WebView JavaScript and reaches back into the activity
 * for login state and for closing the screen.
 */
package com.example.threelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.dialogplus.DialogPlus;

public class DActivity extends Activity {
    public Context context;
    protected SharedPreferences sharedPreferences;
    public TextView title;
    protected SharedPreferences.Editor editor;
    protected KProgressHUD loading;
    protected DialogPlus dialogPlus;
    public void initFunActivity(Context context)
    {
        this.context = context;

        // Precondition for every getter below: until one of the init methods runs,
        // sharedPreferences is null and the getters throw NullPointerException.
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        // The spinner can be cancelled by the user and dims the screen behind it to half; it is
        // only built here, not shown.
        loading = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }
    /**
     * Same setup as the overload above, but it also locks the screen to portrait and uses this
     * activity itself as the context.
     */
    public void initFunActivity()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.context = this;

        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        loading = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }
    public String getUuid() {

        // "-1" is the value for no stored uuid, the same value iflogin checks for.
        return sharedPreferences.getString("uuid", "-1");
    }
    public String getNickname() {

        return sharedPreferences.getString("nickname", "");
    }
    public String getSex() {

        return sharedPreferences.getString("sex", "");
    }
    public String getTel() {

        return sharedPreferences.getString("tel", "");
    }
    public String getPassword() {

        return sharedPreferences.getString("password", "");
    }
    public String getBirthday() {

        return sharedPreferences.getString("birthday", "");
    }
    public String getAvatar() {

        return sharedPreferences.getString("avatar", "");
    }

    /**
     * Takes a View so it can be bound as an onClick handler from a layout; any clicked view simply
     * closes the activity.
     */
    public void active_back(View view) {
        finish();
    }

    // 减去强制类型转换的find ById
    protected <T extends View> T $(int resId)
    {
        // T is inferred from the assignment target, so the unchecked cast fails with
        // ClassCastException at the caller if the view's real type differs.
        return (T) super.findViewById(resId);
    }
    public boolean iflogin() {
        // A missing key yields the default "-1", so both an absent uuid and a stored "-1" count as
        // logged out.
        if("-1".equals(sharedPreferences.getString("uuid", "-1"))){
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * Non-static inner class, so its JavaScript-callable methods can reach the enclosing
     * activity's iflogin and finish.
     */
    public class APP {

        @JavascriptInterface
        public String login() {
            boolean ifLogin;
            ifLogin=  iflogin();

            return "xiaoming";

        }

        @JavascriptInterface
        public String appName() {
            return "xiaoming";
        }

        @JavascriptInterface
        public void webGoback() {
            // Called from page script to close the enclosing activity.
            finish();
        }

        @JavascriptInterface
        public String webToast() {
            return "a";
        }

        @JavascriptInterface
        public String getPaiZhaoImg() {

            return "";
        }

        @JavascriptInterface
        public void ceShi() {
            Log.d("tbtbtb", "测试成功");
        }
    }

    public void steepStatusBar() {

        // The translucent status and navigation flags exist from API 19; on older devices the
        // window is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//FLAG_TRANSLUCENT_STATUS表示设置透明状态栏，也可设置其他颜色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//FLAG_TRANSLUCENT_NAVIGATION表示设置透明导航栏，也可设置其他颜色
        }
    }
}
