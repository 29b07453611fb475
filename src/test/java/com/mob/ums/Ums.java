package com.mob.ums;

import com.belsatra.luyiduan.testing.App;
import com.mob.ums.biz.SessionPrefs;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

import standin.UmsServer;

/** How the user service example and tests call the library: the stand-in server runs, answers are awaited. */
final class Ums {

    private Ums() {
    }

    /** The stand-in user server runs, and the session store forgets the application of an earlier test. */
    static void setUp() throws Exception {
        UmsServer.start();
        Field prefs = SessionPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /** The answer to one call: its result, its error, or that it was cancelled. */
    static final class Answer<T> {
        T result;
        Throwable error;
        boolean cancelled;
        volatile boolean done;
    }

    static <T> Answer<T> answer(Consumer<OperationCallback<T>> call) {
        Answer<T> answer = new Answer<>();
        call.accept(new OperationCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer.result = result;
                answer.done = true;
            }

            @Override
            public void onFailed(Throwable t) {
                answer.error = t;
                answer.done = true;
            }

            @Override
            public void onCancel() {
                answer.cancelled = true;
                answer.done = true;
            }
        });
        App.waitFor("the user service", () -> answer.done);
        return answer;
    }

    /** The result of a call that must succeed. */
    static <T> T call(Consumer<OperationCallback<T>> call) {
        Answer<T> answer = answer(call);
        if (answer.error != null) {
            throw new AssertionError("failed: " + answer.error, answer.error);
        }
        return answer.result;
    }

    /** The last SMS code the SMS stand-in issued for the phone. */
    static String smsCode(String phone) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.contains(phone)) {
                return logs.get(i).msg.substring(logs.get(i).msg.lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no code for " + phone);
    }

    /** How many session statistics of a kind (daily, foreground, session) the user server holds. */
    static int stats(String kind) {
        try {
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(
                    standin.UmsServer.hostUrl() + "/umssdk/stats/list").openConnection();
            conn.setDoOutput(true);
            conn.getOutputStream().close();
            String reply = new String(conn.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            int count = 0;
            for (int at = reply.indexOf("\"kind\":\"" + kind + "\""); at >= 0; at = reply.indexOf("\"kind\":\"" + kind + "\"", at + 1)) {
                count++;
            }
            return count;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static User user(String id) {
        User user = new User();
        user.id.set(id);
        return user;
    }
}
