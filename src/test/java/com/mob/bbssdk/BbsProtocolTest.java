/*
 * Checks how replies are turned into callback outcomes, with CannedServer in place of the HTTP
 * client: the settings request gets plain JSON and every other request gets a chosen envelope,
 * AES-encrypted and Base64-encoded. Both branches use SECRET: the settings reply hands it out as
 * appsecret, and the other replies are encrypted with its first 16 characters. statusDispatch sets
 * the envelope through reply before each call, then reads the status, message or result that
 * Bbs.answer collects.
 */
package com.mob.bbssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.mob.bbssdk.api.user.UserApiImpl;
import com.mob.bbssdk.impl.BBSSDKCache;
import com.mob.bbssdk.impl.HttpClient;
import com.mob.bbssdk.impl.RequestData;
import com.mob.bbssdk.impl.ResponseData;
import com.mob.bbssdk.impl.internal.ApiResponseProcessor;
import com.mob.bbssdk.impl.internal.RequestCodec;
import com.mob.bbssdk.model.User;
import com.mob.tools.utils.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BbsProtocolTest {
    /**
     * Only the first 16 characters, 0123456789abcdef, serve as the AES-128 key in CannedServer;
     * the whole string goes out in the settings reply.
     */
    private static final String SECRET = "0123456789abcdef-rest";

    @Before
    public void setUp() throws Exception {
        Bbs.setUp();
    }

    /** A server that answers the settings bootstrap, then every call with the envelope it is given. */
    static final class CannedServer implements HttpClient {
        /**
         * JSON the next non-settings request is answered with; reply overwrites it before every
         * call.
         */
        String envelope;

        @Override
        public ResponseData send(int method, String url, RequestData req) throws Throwable {
            ResponseData resp = new ResponseData();
            resp.statusCode = 200;
            // Only a request to a URL ending in /v2/settings that carries no headers gets the
            // plain bootstrap; a settings request with headers falls through to the encrypted
            // branch.
            if (url.endsWith("/v2/settings") && req.headers == null) {
                resp.body = "{\"status\":200,\"res\":{\"appkey\":\"k\",\"appsecret\":\"" + SECRET + "\"}}";
            } else {
                // NO_WRAP keeps the Base64 body on a single line with no line breaks.
                resp.body = Base64.encodeToString(Data.AES128Encode(SECRET.substring(0, 16), envelope), Base64.NO_WRAP);
            }
            return resp;
        }
    }

    @Test
    public void nonOkReplyPassesThroughUndecoded() throws Throwable {
        // The assertion requires the raw JSON back from decodeBody, so a 500 reply gets no Base64
        // or AES step.
        ResponseData wire = new ResponseData();
        wire.statusCode = 500;
        wire.body = "{\"status\":500}";
        assertEquals("{\"status\":500}", new RequestCodec().decodeBody(null, 0, wire, new HashMap<String, Object>()));
    }

    /**
     * The envelope must be stored before Bbs.answer runs the call, because CannedServer reads it
     * when the request goes out.
     */
    private static <T> Bbs.Answer<T> reply(CannedServer server, String envelope, java.util.function.Consumer<APICallback<T>> call) {
        server.envelope = envelope;
        return Bbs.answer(call);
    }

    @Test
    public void statusDispatch() {
        CannedServer server = new CannedServer();
        UserApiImpl user = new UserApiImpl();
        // Routes this UserApiImpl's replies through a processor built on CannedServer, so each
        // call gets the envelope set by reply.
        user.setResponseCallback(new ApiResponseProcessor(server));

        // With 613 the callback status is 0, and the code arrives as the User result's errorCode
        // rather than as the status.
        Bbs.Answer<User> login = reply(server, "{\"status\":613}", cb -> user.login("q", "p", -1, null, null, null, true, cb));
        assertEquals(0, login.status);
        assertEquals(613, login.result.errorCode);
        // A 606 reply to sendAuthEmail yields a true result.
        assertTrue(reply(server, "{\"status\":606}", (APICallback<Boolean> cb) -> user.sendAuthEmail("q", "q@x.example", true, cb)).result);

        // A cached signed-in user is put in place so the 111 case can show that it gets removed.
        User signedIn = new User();
        signedIn.userName = "someone";
        BBSSDKCache.getCacheInstance().setBufferedUser(signedIn);
        Bbs.Answer<Boolean> expired = reply(server, "{\"status\":111,\"message\":\"请先登录\"}",
                (APICallback<Boolean> cb) -> user.followUser(3, true, cb));
        assertEquals(111, expired.status);
        assertEquals("请先登录", expired.message);
        // getBufferedUser throws NoBufferedUserException once the 111 reply has cleared the user;
        // fail runs only if the user is still there.
        try {
            BBSSDKCache.getCacheInstance().getBufferedUser();
            fail("the signed-in user stays after 111");
        } catch (NoBufferedUserException expected) {
            // cleared
        }
        // For 504 the message comes from the res string, since this envelope has no message field.
        Bbs.Answer<Boolean> error = reply(server, "{\"status\":504,\"res\":\"用户不存在\"}",
                (APICallback<Boolean> cb) -> user.followUser(3, true, cb));
        assertEquals(504, error.status);
        assertEquals("用户不存在", error.message);
        // An envelope with no status at all is reported as status 900.
        Bbs.Answer<Boolean> empty = reply(server, "{}", (APICallback<Boolean> cb) -> user.followUser(3, true, cb));
        assertEquals(900, empty.status);
        // For followUser a 606 with an empty res object comes through as status 606, whereas the
        // sendAuthEmail case above is only checked for a true result.
        assertEquals(606, reply(server, "{\"status\":606,\"res\":{}}",
                (APICallback<Boolean> cb) -> user.followUser(3, true, cb)).status);
    }
}
