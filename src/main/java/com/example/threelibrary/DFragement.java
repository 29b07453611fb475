/*
 * Fragment counterpart of the activity base: one of the initFunActivity overloads must run first
 * to fill context, the "user" preferences, its editor and a loading spinner, which the getters and
 * iflogin then read. It reads the same user keys and the same "-1" uuid value, so activities and
 * fragments built on these bases see the same login state. The inner APP class offers the same
 * JavaScript bridge methods except the one that closes the screen.
 */
package com.example.threelibrary;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.dialogplus.DialogPlus;

public class DFragement extends Fragment {
    public Context context;
    protected SharedPreferences sharedPreferences;
    public TextView title;
    protected SharedPreferences.Editor editor;
    protected KProgressHUD loading;
    protected DialogPlus dialogPlus;

    public void initFunActivity(Context context) {
        this.context = context;

        // Uses the passed context for both the preferences and the spinner, whereas the activity
        // version always builds the spinner from itself.
        sharedPreferences = this.context.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        loading = KProgressHUD.create(this.context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }
    public void initFunActivity() {

        // getActivity() is null until the fragment is attached, so this overload must be called
        // after attachment or the next line throws NullPointerException.
        this.context = getActivity();

        sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        loading = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    public String getUuid() {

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

    public boolean iflogin() {
        // A missing uuid falls back to "-1", which is treated as logged out, as is a stored "-1".
        if ("-1".equals(sharedPreferences.getString("uuid", "-1"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The public no-argument constructor lets the framework re-create the fragment, for example
     * after a configuration change.
     */
    public DFragement() {
    }

    /**
     * Inner, not static, so the bridge methods can call this fragment's iflogin.
     */
    public class APP {

        @JavascriptInterface
        public String login() {
            boolean ifLogin;
            ifLogin = iflogin();

            return "xiaoming";

        }

        @JavascriptInterface
        public String appName() {
            return "xiaoming";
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
}
