/*
 * Talks to the user server for sign-in, account, friend and statistics calls, and keeps the
 * session token that later calls carry. Public methods build a parameter map with params and hand
 * it to call. call starts a worker thread that may first run a Step (an SMS code check); post then
 * sends the JSON body with the stored token and unwraps the reply, and an optional Result turns
 * "res" into a User or stores the session. The main-thread Handler passes the outcome to the
 * callback. uploadAvatar and requestUnionId call post directly and block their caller, and the
 * statistics calls pass no callback. SessionPrefs is the shared state: SIGN_IN writes it, logout
 * clears it, and post and buildQuery read it.
 */
package com.mob.ums.biz;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobSDK;
import com.mob.jimu.query.Query;
import com.mob.tools.network.HttpConnection;
import com.mob.tools.network.HttpResponseCallback;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.network.StringPart;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;
import com.mob.ums.QueryView;
import com.mob.ums.SocialNetwork;
import com.mob.ums.User;
import com.mob.ums.datatype.Gender;
import com.mob.wrappers.SMSSDKWrapper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The user server's calls. Each one posts JSON ({"token", ...}) to <host>/<tag>/<call> on a worker thread and answers
 * on the main thread: the server's "res", or an error "<reason> (error: <code>)". Signing in stores the session's
 * token and user id in SessionPrefs; signing out clears them. SMS codes are checked with SMSSDK before the server is
 * asked. The host is the string resource UMS_CONFIG_HOSTURL.
 */
public class UmsRemote extends BizService {
	/**
	 * Used by verifyCode when the country code is null or empty.
	 */
	private static final String DEFAULT_COUNTRY = "86";
	private final String tag;
	/**
	 * Every callback is delivered through this handler, so callers hear back on the main thread,
	 * not on the worker.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * Host resource plus "/" plus tag, fixed at construction; every call and query URL starts with
	 * it.
	 */
	private final String baseUrl;

	public UmsRemote(String tag) {
		this.tag = tag;
		baseUrl = MobSDK.getContext().getString(ResHelper.getStringRes(MobSDK.getContext(), "UMS_CONFIG_HOSTURL")) + "/" + tag;
	}

	/** Fetches the server's settings (the sign-in networks it offers) into SessionPrefs. */
	public void init() {
		// The answer map replaces the stored config as a whole; a failed call leaves the earlier
		// config in place.
		call("config", new HashMap<String, Object>(), new UmsErrorCallback() {
			@Override
			protected void onResultOk(Object res) {
				SessionPrefs.setConfig((HashMap<String, Object>) res);
			}
		});
	}

	public Query buildQuery(QueryView view) {
		// The token is read now, so a query built before signing in keeps the empty or old token.
		return new Query(baseUrl + "/query", view.getName(), SessionPrefs.getToken());
	}

	public int[] getSupportedNetworkIds() {
		HashMap<String, Object> config = SessionPrefs.getConfig();
		// Returns null rather than an empty array when the config hasn't been fetched yet or has
		// no snsIds list.
		if (config == null || !(config.get("snsIds") instanceof List)) {
			return null;
		}
		List<?> ids = (List<?>) config.get("snsIds");
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) {
			// Each entry must be a JSON number: a list [1, 24] gives {1, 24}, and a non-number
			// entry throws ClassCastException.
			result[i] = ((java.lang.Number) ids.get(i)).intValue();
		}
		return result;
	}

	// ---------------------------------------------------------------- transport

	/** Posts one call and returns the server's "res"; a refusal throws "<reason> (error: <code>)". */
	private Object post(String name, HashMap<String, Object> params) throws Throwable {
		// Copied so the token added below never lands in the caller's map; a stored token
		// overrides any "token" already in params.
		HashMap<String, Object> body = new HashMap<>(params);
		String token = SessionPrefs.getToken();
		if (!TextUtils.isEmpty(token)) {
			body.put("token", token);
		}
		final String[] text = new String[1];
		new NetworkHelper().rawPost(baseUrl + "/" + name, null, new StringPart().append(new JSONObject(body).toString()),
				new HttpResponseCallback() {
					@Override
					public void onResponse(HttpConnection connection) throws Throwable {
						// Error responses (400 and up) are still read, from the error stream, so
						// the server's JSON refusal reaches the status check below.
						InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
								: connection.getErrorStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
						StringBuilder res = new StringBuilder();
						for (String line = reader.readLine(); line != null; line = reader.readLine()) {
							// readLine drops line ends, so they are put back as a single "\n"
							// between lines, with none at the end.
							res.append(res.length() > 0 ? "\n" : "").append(line);
						}
						reader.close();
						text[0] = res.toString();
					}
				}, null);
		// Parsed after rawPost returns, so this relies on the response callback having filled
		// text[0] by then.
		HashMap<String, Object> reply = new Hashon().fromJson(text[0]);
		Object status = reply.get("status");
		// Only a numeric status of exactly 200 passes: {"status":468,"error":"bad"} throws "bad
		// (error: 468)", and a reply with no status throws "null (error: null)".
		if (!(status instanceof java.lang.Number) || ((java.lang.Number) status).intValue() != 200) {
			throw new Throwable(reply.get("error") + " (error: " + status + ")");
		}
		return reply.get("res");
	}

	/**
	 * Turns the server's "res" into the value given to the callback; it runs on the worker thread,
	 * so anything it throws is delivered as an error.
	 */
	private interface Result {
		Object of(Object res) throws Throwable;
	}

	/**
	 * Work done on the worker thread before the post; if it throws, the post is skipped.
	 */
	private interface Step {
		void run() throws Throwable;
	}

	private void call(String name, HashMap<String, Object> params, UmsErrorCallback callback) {
		call(null, name, params, callback, null);
	}

	private void call(String name, HashMap<String, Object> params, UmsErrorCallback callback, Result result) {
		call(null, name, params, callback, result);
	}

	/**
	 * Runs a call on a worker thread, after the step before it when there is one; the callback (which may be null)
	 * hears of it on the main thread.
	 */
	private void call(final Step before, final String name, final HashMap<String, Object> params,
					  final UmsErrorCallback callback, final Result result) {
		// One new thread per call, so calls made together may finish and report in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object value;
				Throwable error = null;
				try {
					if (before != null) {
						before.run();
					}
					Object res = post(name, params);
					// With no Result, the raw "res" is delivered.
					value = result == null ? res : result.of(res);
				} catch (Throwable t) {
					value = null;
					error = t;
				}
				final Object answer = value;
				final Throwable failure = error;
				// A null callback makes the call fire-and-forget: neither results nor errors are
				// reported anywhere.
				if (callback != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							if (failure == null) {
								callback.deliverResult(answer);
							} else {
								callback.deliverError(failure);
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * res must be a HashMap, else the cast throws ClassCastException, which call reports as an
	 * error.
	 */
	private static User user(Object res) {
		User user = new User();
		user.parseFromMap((HashMap<String, Object>) res);
		return user;
	}

	/** The answer to a sign-in: {"token", "user"}; the session is stored. */
	private static final Result SIGN_IN = new Result() {
		@Override
		public Object of(Object res) {
			// Token and user id are stored on the worker thread before the callback is posted, so
			// the callback already sees the new session.
			Map<String, Object> session = (Map<String, Object>) res;
			User user = user(session.get("user"));
			SessionPrefs.setToken((String) session.get("token"));
			SessionPrefs.setUserId(user.id.get());
			return user;
		}
	};

	/**
	 * For calls whose "res" is a user map; the stored session is left as it is.
	 */
	private static final Result USER = new Result() {
		@Override
		public Object of(Object res) {
			return user(res);
		}
	};

	/**
	 * Takes key/value pairs and drops any pair whose value is null, so optional fields are left
	 * out of the body: params("a", 1, "b", null) gives {a=1}. An odd count of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static HashMap<String, Object> params(Object... pairs) {
		HashMap<String, Object> params = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				params.put((String) pairs[i], pairs[i + 1]);
			}
		}
		return params;
	}

	/** Checks an SMS code with SMSSDK, waiting for its answer. */
	private static void verifyCode(String countryCode, String phone, String code) throws Throwable {
		// The latch blocks this worker thread until SMSSDK reports event 3 or 30 seconds pass.
		final CountDownLatch answered = new CountDownLatch(1);
		final AtomicInteger result = new AtomicInteger();
		SMSSDKWrapper.CallbackWrapper check = new SMSSDKWrapper.CallbackWrapper() {
			@Override
			protected void afterEvent(int event, int res, Object data) {
				// Other events reaching this handler are ignored; only event 3's result is kept.
				if (event == 3) {
					result.set(res);
					answered.countDown();
				}
			}
		};
		SMSSDKWrapper.registerEventHandler(check);
		try {
			SMSSDKWrapper.submitVerificationCode(TextUtils.isEmpty(countryCode) ? DEFAULT_COUNTRY : countryCode, phone, code);
			// A timeout and any result other than -1 both become the same 468 error, so to the
			// caller a wrong code and no answer look alike.
			if (!answered.await(30, TimeUnit.SECONDS) || result.get() != -1) {
				throw new Throwable("验证码错误 (error: 468)");
			}
		} finally {
			// Unregistered in finally so a failed or timed-out check leaves no handler behind to
			// catch a later check's event.
			SMSSDKWrapper.unregisterEventHandler(check);
		}
	}

	/** The step that checks an SMS code with SMSSDK before the call. */
	private static Step code(final String countryCode, final String phone, final String code) {
		// The code is not checked when this is built, only when call runs the step on the worker
		// thread ahead of the post.
		return new Step() {
			@Override
			public void run() throws Throwable {
				verifyCode(countryCode, phone, code);
			}
		};
	}

	// ---------------------------------------------------------------- accounts

	/**
	 * Signs in with a phone and its password; with a password given, registers the phone first, its SMS code in
	 * the token slot.
	 */
	public void loginWithCredentials(final String account, final String token, final String countryCode,
									 final String password, final String source, UmsErrorCallback callback) {
		// Null or empty password means a plain login, where the token argument is sent as
		// "password".
		if (TextUtils.isEmpty(password)) {
			call("login", params("account", account, "password", token), callback, SIGN_IN);
			return;
		}
		// The SMS code step runs first; on a wrong code, "register" is never posted.
		call(code(countryCode, account, token), "register",
				params("account", account, "countryCode", countryCode, "password", password, "source", source), callback, SIGN_IN);
	}

	public void completeSocialLogin(SocialNetwork network, String openId, String nickname, String avatarId,
									Gender gender, HashMap<String, Object> platformData, UmsErrorCallback callback) {
		// A null gender, like any other null argument, is dropped by params rather than sent as
		// null.
		call("socialLogin", params("snsId", network.getId(), "openId", openId, "nickname", nickname,
				"avatarId", avatarId, "gender", gender == null ? null : gender.value()), callback, SIGN_IN);
	}

	public void bindSocialNetwork(SocialNetwork network, String openId, UmsErrorCallback callback) {
		// No Result, so the callback gets the server's raw "res".
		call("bindSocial", params("snsId", network.getId(), "openId", openId), callback);
	}

	public void checkAccount(String area, String account, UmsErrorCallback callback) {
		call("checkAccount", params("countryCode", area, "account", account), callback);
	}

	public void bindAccountWithUser(String account, String code, String countryCode, String accountAdditional,
									User oldUser, UmsErrorCallback callback) {
		// accountAdditional is not sent; oldUser must not be null, as its id is read here on the
		// calling thread.
		call(code(countryCode, account, code), "bindAccount",
				params("account", account, "countryCode", countryCode, "userId", oldUser.id.get()), callback, USER);
	}

	public void bindAccount(String account, String code, String countryCode, String accountAdditional,
							UmsErrorCallback callback) {
		call(code(countryCode, account, code), "bindAccount", params("account", account, "countryCode", countryCode),
				callback, USER);
	}

	public void updateUser(User user, UmsErrorCallback callback) {
		// The answer is parsed into a new User; the user passed in is not updated.
		call("updateUser", params("fields", user.tabulate()), callback, USER);
	}

	public void logout(UmsErrorCallback callback) {
		// The session is cleared only after the server accepts the logout; a failed logout keeps
		// the token and user id.
		call("logout", new HashMap<String, Object>(), callback, new Result() {
			@Override
			public Object of(Object res) {
				SessionPrefs.clearToken();
				SessionPrefs.clearUserId();
				return res;
			}
		});
	}

	public void resetPassword(String account, String password, UmsErrorCallback callback) {
		call("resetPassword", params("account", account, "password", password), callback);
	}

	public void changePhone(String account, String newAccount, String newCountryCode, String code,
							UmsErrorCallback callback) {
		// The code is checked against the new phone and country code, not the current account.
		call(code(newCountryCode, newAccount, code), "changePhone",
				params("account", account, "newAccount", newAccount, "countryCode", newCountryCode), callback, null);
	}

	public void getUserInfo(String userId, UmsErrorCallback callback) {
		call("userInfo", params("userId", userId), callback);
	}

	// ---------------------------------------------------------------- people

	public void setFriendRemark(String friendId, String remark, UmsErrorCallback callback) {
		call("friendRemark", params("friendId", friendId, "remark", remark), callback);
	}

	public void removeFriend(String friendId, UmsErrorCallback callback) {
		call("removeFriend", params("friendId", friendId), callback);
	}

	public void setAllowAddFriend(String password, boolean allow, UmsErrorCallback callback) {
		// allow is boxed to a Boolean that is never null, so params always sends it.
		call("allowAddFriend", params("password", password, "allow", allow), callback);
	}

	public void follow(String userId, UmsErrorCallback callback) {
		call("follow", params("userId", userId), callback);
	}

	public void unfollow(String userId, UmsErrorCallback callback) {
		call("unfollow", params("userId", userId), callback);
	}

	public void block(String userId, UmsErrorCallback callback) {
		call("block", params("userId", userId), callback);
	}

	public void unblock(String userId, UmsErrorCallback callback) {
		call("unblock", params("userId", userId), callback);
	}

	public void removeBlockRecord(String userId, UmsErrorCallback callback) {
		call("removeBlockRecord", params("userId", userId), callback);
	}

	// ---------------------------------------------------------------- BizService

	@Override
	public Object uploadAvatar(HashMap<String, Object> params, String path) throws Throwable {
		// Runs on the caller's thread and blocks it; the whole file is read into memory before
		// encoding.
		HashMap<String, Object> body = new HashMap<>(params);
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		// NO_WRAP keeps the Base64 text on one line inside the JSON string.
		body.put("file", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		return post("uploadAvatar", body);
	}

	@Override
	public String requestUnionId(String token) throws Throwable {
		// Throws ClassCastException if "res" is not a string.
		return (String) post("qqUnionId", params("access_token", token));
	}

	@Override
	public void refreshDailyStats() {
		// No callback, so this and the other statistics calls report neither success nor failure.
		call("stats/daily", new HashMap<String, Object>(), null);
	}

	@Override
	public long currentTime() {
		// Device wall-clock milliseconds, not the server's time.
		return System.currentTimeMillis();
	}

	@Override
	public void recordSession(long start, long duration) {
		// start and duration are boxed longs, never null, so params always sends both.
		call("stats/session", params("start", start, "duration", duration), null);
	}

	@Override
	public void onForeground() {
		call("stats/foreground", new HashMap<String, Object>(), null);
	}
}
