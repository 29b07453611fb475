/*
 * Logs in through a social platform by way of the share SDK and builds a login payload from the
 * user record the platform stores. The login call logs out of the platform first, then waits for
 * completion and parses the stored JSON record. A subscription then downloads and uploads the
 * avatar through the BizService and works out a union id, and its subscriber assembles the result.
 * The callback receives what 1 with an Object[] of unionId, nickname, photoId, gender, raw data
 * and token; 2 with a Throwable; 0 on cancel; -1 for a null network.
 */
package com.mob.ums.biz;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.RxMob;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.UIHandler;
import com.mob.ums.SocialNetwork;
import com.mob.ums.datatype.Gender;
import com.mob.wrappers.ShareSDKWrapper;

import java.util.HashMap;

public class SocialLoginHelper {

	public static boolean isPlatformSupported(SocialNetwork network) {
		String[] names = ShareSDKWrapper.getPlatformList();
		// Returns false when the SDK lists no platforms; otherwise it needs an exact match on the
		// platform name.
		if (names != null && names.length > 0) {
			for (String pname : names) {
				if (network.getName().equals(pname)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void login(final BizService uploader, final SocialNetwork network, final boolean isPreferUnionId,
							 final Handler.Callback callback) {
		if (network == null) {
			UIHandler.sendEmptyMessage(-1, callback);
			return;
		}
		ShareSDKWrapper.logout(network.getName());
		ShareSDKWrapper.login(network.getName(), new ShareSDKWrapper.CallbackWrapper() {
			public void onComplete(String platform, int action, final HashMap<String, Object> data) {
				String db = ShareSDKWrapper.getDbData(network.getName());
				// An empty or unparsable stored record goes through this callback's own onError,
				// so the caller receives what 2.
				if (TextUtils.isEmpty(db)) {
					onError(platform, action, new Throwable("no platform data"));
					return;
				}
				Hashon hashon = new Hashon();
				final HashMap<String, Object> dbMap = hashon.fromJson(db);
				if (dbMap == null) {
					onError(platform, action, new Throwable("no platform data"));
					return;
				}
				// doNext does the avatar download, the upload and the QQ union-id request, any of
				// which may throw; the map it builds is handed to the subscriber's onNext.
				RxMob.create(new RxMob.QuickSubscribe<HashMap<String, String>>() {
					protected void doNext(RxMob.Subscriber<HashMap<String, String>> subscriber) throws Throwable {
						String iconUrl = null;
						// iconUrl stays null when the record has no icon key, and it is passed to
						// downloadBitmap unchanged.
						if (dbMap.containsKey("icon")) {
							iconUrl = (String) dbMap.get("icon");
						}
						String path = BitmapHelper.downloadBitmap(MobSDK.getContext(), iconUrl);
						HashMap<String, String> result = new HashMap<String, String>();
						HashMap<String, Object> res = (HashMap<String, Object>) uploader.uploadAvatar(new HashMap<String, Object>(), path);
						result.put("photoId", (String) res.get("id"));
						// With isPreferUnionId set, QQ needs a network request that uses the
						// stored token, WeChat reads unionid from the record, and any other
						// platform uses userID. Without the flag, userID is used for every
						// platform.
						if (isPreferUnionId) {
							if (network == SocialNetwork.QQ) {
								String s = null;
								if (dbMap.containsKey("token")) {
									s = uploader.requestUnionId((String) dbMap.get("token"));
								}
								// Only the span from the first "{" to the first "}" is parsed; for
								// example, abc{"unionid":"u1"}def yields {"unionid":"u1"}. A reply
								// that is empty or has no braces throws, which fails the login.
								if (!TextUtils.isEmpty(s) && s.contains("{") && s.contains("}")) {
									s = s.substring(s.indexOf("{"), s.indexOf("}") + 1);
									Hashon hashon = new Hashon();
									HashMap<String, Object> unionIdMap = hashon.fromJson(s);
									String unionId = (String) unionIdMap.get("unionid");
									// A reply that has no unionid becomes a Throwable whose
									// message is its error_description, which may itself be null.
									if (unionId == null) {
										String errorDesc = (String) unionIdMap.get("error_description");
										throw new Throwable(errorDesc);
									}
									result.put("unionId", unionId);
								} else {
									throw new Throwable();
								}
							} else if (network == SocialNetwork.WECHAT) {
								// For WeChat, a record without unionid leaves unionId absent, so
								// the payload carries null in that slot.
								if (dbMap.containsKey("unionid")) {
									result.put("unionId", (String) dbMap.get("unionid"));
								}
							} else if (dbMap.containsKey("userID")) {
								result.put("unionId", (String) dbMap.get("userID"));
							}
						} else {
							result.put("unionId", (String) dbMap.get("userID"));
						}
						subscriber.onNext(result);
					}
				}).subscribeOnNewThreadAndObserveOnUIThread(new RxMob.Subscriber() {
					public void onNext(Object t) {
						handleResult((HashMap<String, String>) t);
					}

					public void handleResult(HashMap<String, String> result) {
						// A null result map sends nothing to the callback.
						if (result != null) {
							String photoId = result.get("photoId");
							String unionId = result.get("unionId");

							// 解析平台返回的个人信息数据
							String nickname = null;
							if (dbMap.containsKey("nickname")) {
								nickname = (String) dbMap.get("nickname");
							}
							String sgender = null;
							if (dbMap.containsKey("gender")) {
								sgender = (String) dbMap.get("gender");
							}
							Gender gender;
							// Only "f" and "m" map to a gender; any other or missing value becomes
							// Secret.
							if ("f".equals(sgender)) {
								gender = Gender.Female.INSTANCE;
							} else if ("m".equals(sgender)) {
								gender = Gender.Male.INSTANCE;
							} else {
								gender = Gender.Secret.INSTANCE;
							}
							String token = null;
							if (dbMap.containsKey("token")) {
								token = (String) dbMap.get("token");
							}

							// 处理登录结果回调
							Message msg = new Message();
							msg.what = 1;
							msg.obj = new Object[]{unionId, nickname, photoId, gender, data, token};
							// Here the callback is called directly, whereas onError and onCancel
							// of the login callback post through UIHandler.
							callback.handleMessage(msg);
						}
					}

					public void onError(Throwable t) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = t;
						callback.handleMessage(msg);
					}
				});
			}

			public void onError(String platform, int action, Throwable t) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = t;
				UIHandler.sendMessage(msg, callback);
			}

			public void onCancel(String platform, int action) {
				UIHandler.sendEmptyMessage(0, callback);
			}

		});
	}

}
