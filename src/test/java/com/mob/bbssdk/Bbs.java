package com.mob.bbssdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.mob.bbssdk.api.user.BaseUserApi;
import com.mob.bbssdk.impl.internal.ApiResponseProcessor;
import com.mob.bbssdk.impl.internal.SharedPrefsCache;
import com.belsatra.luyiduan.testing.App;
import com.mob.tools.FakeActivity;
import com.mob.tools.MobUIShell;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import standin.BbsServer;

/** How the BBS example and tests call the library: API objects made as an app makes them, answers awaited. */
final class Bbs {

    private Bbs() {
    }

    /** The stand-in server runs, and the SDK cache forgets the application of an earlier test. */
    static void setUp() throws Exception {
        BbsServer.start();
        java.lang.reflect.Field instance = SharedPrefsCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static <T extends BaseUserApi> T api(T api) {
        api.setResponseCallback(new ApiResponseProcessor());
        return api;
    }

    /** The answer to one call: the result, or the error status and message. */
    static final class Answer<T> {
        T result;
        int status;
        String message;
        int calls;
    }

    static <T> Answer<T> answer(Consumer<APICallback<T>> request) {
        Answer<T> answer = new Answer<>();
        request.accept(new APICallback<T>() {
            @Override
            public void onSuccess(API api, int action, T result) {
                answer.result = result;
                answer.calls++;
            }

            @Override
            public void onError(API api, int action, int errorCode, Throwable details) {
                answer.status = errorCode;
                answer.message = details.getMessage();
                answer.calls++;
            }
        });
        await(answer);
        return answer;
    }

    /** Runs the main looper, where the library answers, until the answer has come. */
    static void await(Answer<?> answer) {
        App.waitFor("the library's answer", () -> answer.calls > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result of a call that must succeed. */
    static <T> T call(Consumer<APICallback<T>> request) {
        Answer<T> answer = answer(request);
        if (answer.calls == 0 || answer.status != 0) {
            throw new AssertionError("failed: " + answer.status + " " + answer.message);
        }
        return answer.result;
    }

    /** Shows a page from a host activity and returns the activity that hosts it. */
    static MobUIShell show(Activity host, FakeActivity page, FakeActivity resultReceiver) {
        if (resultReceiver == null) {
            page.show(host, null);
        } else {
            page.showForResult(host, resultReceiver);
        }
        Intent shell = App.started(host, MobUIShell.class);
        return Robolectric.buildActivity(MobUIShell.class, shell).setup().get();
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static View byName(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Puts the device at a position, with location permission granted. */
    static void deviceAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

}
