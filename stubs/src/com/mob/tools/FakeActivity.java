// Stand-in for the Mob base library (MobTools): a page shown over an activity. show starts MobUIShell, which runs
// the page's lifecycle; showForResult hands what the page sets with setResult to the given receiver's onResult when
// the page finishes.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class FakeActivity {
    protected Activity activity;
    private FakeActivity resultReceiver;
    private HashMap<String, Object> result;

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void show(Context context, Intent intent) {
        Intent shell = intent == null ? new Intent() : new Intent(intent);
        shell.setClass(context, MobUIShell.class);
        shell.putExtra(MobUIShell.PAGE, MobUIShell.register(this));
        if (!(context instanceof Activity)) {
            shell.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(shell);
    }

    public void showForResult(Context context, FakeActivity resultReceiver) {
        this.resultReceiver = resultReceiver;
        show(context, null);
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onResult(HashMap<String, Object> data) {
    }

    public void setResult(HashMap<String, Object> data) {
        result = data;
    }

    public void finish() {
        if (resultReceiver != null) {
            resultReceiver.onResult(result);
            resultReceiver = null;
        }
        if (activity != null) {
            activity.finish();
        }
    }
}
