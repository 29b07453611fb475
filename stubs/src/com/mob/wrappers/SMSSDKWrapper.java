// Stand-in for the Mob wrappers library: SMSSDK's calls for the Mob SDKs, over the app's SMSSDK (stand-in).
// Events: 1 country list, 2 code sent, 3 code checked; results: -1 success, 0 failure.
package com.mob.wrappers;

import java.util.ArrayList;
import java.util.HashMap;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class SMSSDKWrapper {

    public static class CallbackWrapper {
        final EventHandler handler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                CallbackWrapper.this.afterEvent(event, result, data);
            }
        };

        protected void afterEvent(int event, int result, Object data) {
        }
    }

    public static void setAskPermisionOnReadContact(boolean ask) {
        SMSSDK.setAskPermisionOnReadContact(ask);
    }

    public static HashMap<Character, ArrayList<String[]>> getGroupedCountryList() {
        return SMSSDK.getGroupedCountryList();
    }

    public static void registerEventHandler(CallbackWrapper callback) {
        SMSSDK.registerEventHandler(callback.handler);
    }

    public static void unregisterEventHandler(CallbackWrapper callback) {
        SMSSDK.unregisterEventHandler(callback.handler);
    }

    public static void getSupportedCountries() {
        SMSSDK.getSupportedCountries();
    }

    public static void getVerificationCode(String country, String phone) {
        SMSSDK.getVerificationCode(country, phone);
    }

    /** Checks a code; event 3 answers. */
    public static void submitVerificationCode(String country, String phone, String code) {
        SMSSDK.submitVerificationCode(country, phone, code);
    }
}
