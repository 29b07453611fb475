// Stand-in for the Mob base library (MobTools): the activity that hosts a FakeActivity page.
package com.mob.tools;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class MobUIShell extends Activity {
    static final String PAGE = "mob_page";
    private static final Map<String, FakeActivity> PAGES = new HashMap<>();
    private FakeActivity page;

    static synchronized String register(FakeActivity page) {
        String key = Integer.toHexString(System.identityHashCode(page)) + "_" + System.nanoTime();
        PAGES.put(key, page);
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (MobUIShell.class) {
            page = PAGES.remove(getIntent().getStringExtra(PAGE));
        }
        if (page == null) {
            finish();
            return;
        }
        page.setActivity(this);
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (page != null) {
            page.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }
}
