// Stand-in for SMSSDK (cn.smssdk), a sign-in service that is not rebuilt here: it sends no SMS. It issues a
// random four-digit code per phone, writes it to the log (tag SMSSDK), checks a submitted code against it, and
// reports each step to the registered handlers on a background thread.
package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> HANDLERS = new ArrayList<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Random RANDOM = new Random();
    /** The countries codes go to: index letter, name, calling code. */
    private static final String[][] COUNTRIES = {{"Z", "中国", "86"}, {"X", "香港", "852"}, {"A", "澳门", "853"},
            {"T", "台湾", "886"}, {"M", "美国", "1"}, {"R", "日本", "81"}, {"H", "韩国", "82"}};

    /** The stand-in reads no contacts, so there is nothing to ask. */
    public static void setAskPermisionOnReadContact(boolean ask) {
    }

    public static HashMap<Character, ArrayList<String[]>> getGroupedCountryList() {
        HashMap<Character, ArrayList<String[]>> grouped = new HashMap<>();
        for (String[] country : COUNTRIES) {
            ArrayList<String[]> group = grouped.get(country[0].charAt(0));
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(country[0].charAt(0), group);
            }
            group.add(new String[]{country[1], country[2]});
        }
        return grouped;
    }

    /**
     * Reports the zones of COUNTRIES with no network request, where SMSSDK fetches the supported
     * list from its server.
     */
    public static void getSupportedCountries() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (String[] country : COUNTRIES) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("zone", country[2]);
            list.add(item);
        }
        notify(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, list);
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        HANDLERS.clear();
    }

    /**
     * No SMS is sent, and the code exists only in this process and in the log. SMSSDK has its
     * server text the code to the phone.
     */
    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (SMSSDK.class) {
            CODES.put(country + phone, code);
        }
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        notify(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    /**
     * Checks the code locally against the last one issued for that country and phone, where SMSSDK
     * checks it on its server.
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        String issued;
        synchronized (SMSSDK.class) {
            issued = CODES.get(country + phone);
        }
        if (issued != null && issued.equals(code)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            notify(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            notify(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
        }
    }

    private static void notify(final int event, final int result, final Object data) {
        final List<EventHandler> handlers;
        synchronized (SMSSDK.class) {
            handlers = new ArrayList<>(HANDLERS);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        }).start();
    }
}
