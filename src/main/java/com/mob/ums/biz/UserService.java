/*
 * Exposes the SDK's user-management operations as callback-style calls over one UmsRemote
 * instance. Simple operations forward straight to the remote and turn its UmsErrorCallback result
 * into OperationCallback success or failure. Social and SMS flows first go through
 * SocialLoginHelper or SmsHelper and decode their Handler messages by integer code, and only then
 * call the remote. List and check operations build a Query for a QueryView inside an RxMob
 * subscription passed to runAsync, parse the JSON "list" with Hashon and hand the value to the
 * callback. Many queries read the current user id from SessionPrefs, so they rely on a stored
 * session.
 */
package com.mob.ums.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.jimu.biz.ReadWriteProperty;
import com.mob.jimu.query.Condition;
import com.mob.jimu.query.Query;
import com.mob.jimu.query.Sort;
import com.mob.jimu.query.data.DataType;
import com.mob.jimu.query.data.Number;
import com.mob.jimu.query.data.Text;
import com.mob.tools.RxMob;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;
import com.mob.ums.FriendRequest;
import com.mob.ums.OperationCallback;
import com.mob.ums.QueryView;
import com.mob.ums.SocialNetwork;
import com.mob.ums.UMSSDK;
import com.mob.ums.User;
import com.mob.ums.datatype.Gender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps no per-call state. Every operation reports through the supplied callback rather than a
 * return value; the exceptions are the query builder, the network list, the contact index and the
 * session getters.
 */
public class UserService {
	/**
	 * Shared by every operation and by the session tracker started in the constructor. It is
	 * assigned once and never replaced.
	 */
	private UmsRemote remote;

	/**
	 * The remote is built with the lowercased SDK tag. The logger is created and remote.init runs
	 * before the session tracker starts with the same remote.
	 */
	public UserService() {
		remote = new UmsRemote(UMSSDK.sdkTag.toLowerCase());
		UmsLog.createLogger();
		remote.init();

		UmsSessionTracker tracker = new UmsSessionTracker(remote);
		tracker.start();
	}

	/**
	 * Every query-based method below gets its Query from here, so the remote builds each query for
	 * the given view.
	 */
	public Query buildQuery(QueryView view) {
		return remote.buildQuery(view);
	}

	/**
	 * Returns null when the remote gives no id list; otherwise it returns an array, which may be
	 * empty. Example: if the remote returns ids for two networks and SocialLoginHelper supports
	 * only one of them, the array holds just that one.
	 */
	public SocialNetwork[] getSupportedNetworks() {
		int[] ids = remote.getSupportedNetworkIds();
		if (ids == null) {
			return null;
		}

		ArrayList<SocialNetwork> nets = new ArrayList<SocialNetwork>();
		// The outer loop runs over SocialNetwork.values(), so the result follows enum order rather
		// than the order of ids. The break keeps each network at most once, even when its id
		// repeats.
		for (SocialNetwork sn : SocialNetwork.values()) {
			for (int id : ids) {
				if (id == sn.getId()) {
					nets.add(sn);
					break;
				}
			}
		}

		// This list collects the networks that SocialLoginHelper reports as supported, and only
		// those are returned.
		ArrayList<SocialNetwork> supported = new ArrayList<SocialNetwork>();
		for (SocialNetwork sn : nets) {
			if (SocialLoginHelper.isPlatformSupported(sn)) {
				supported.add(sn);
			}
		}

		return supported.toArray(new SocialNetwork[supported.size()]);
	}

	/**
	 * Passes empty strings in the last two credential slots. registerByPhone uses the same remote
	 * call with a password and a source in those slots.
	 */
	public void loginWithCredentials(String account, String token,
			String countryCode, final OperationCallback<User> callback) {
		remote.loginWithCredentials(account, token, countryCode, "", "",
				new UmsErrorCallback() {
					@Override
					public void onResultOk(Object res) {
						callback.onSuccess((User) res);
					}

					@Override
					public void onResultError(Throwable t) {
						callback.onFailed(t);
					}
				});
	}

	public void loginWithNetwork(final SocialNetwork network,
			final OperationCallback<User> callback) {
		doLoginWithNetwork(network, false, callback);
	}

	/**
	 * Identical to loginWithNetwork except that forceAuth is true.
	 */
	public void loginWithNetworkForced(final SocialNetwork network,
			final OperationCallback<User> callback) {
		doLoginWithNetwork(network, true, callback);
	}

	/**
	 * Shared by the plain and forced variants, and forceAuth reaches SocialLoginHelper unchanged.
	 * Code 0 cancels, 1 carries the data to complete the login, and 2 carries the failure
	 * Throwable. Any other code is ignored, and the callback is then never called.
	 */
	private void doLoginWithNetwork(final SocialNetwork network,
			boolean forceAuth, final OperationCallback<User> callback) {
		SocialLoginHelper.login(remote, network, forceAuth, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0: {
						// 登录取消
						callback.onCancel();
					}
					break;
					case 1: {
						// 登录成功
						Object[] objs = (Object[]) msg.obj;
						// The array order is fixed: open id, nickname, avatar id, gender and the
						// platform's data map in positions 0 to 4. The casts throw if the helper
						// sends anything else.
						String openId = (String) objs[0];
						String nickname = (String) objs[1];
						String avatarId = (String) objs[2];
						Gender gender = (Gender) objs[3];
						HashMap<String, Object> platformData = (HashMap<String, Object>) objs[4];

						// The open id alone does not finish the login. The remote completes
						// it with the profile fields and the platform's data, and the callback fires
						// only after that second step answers.
						remote.completeSocialLogin(network, openId, nickname, avatarId, gender, platformData,
								new UmsErrorCallback() {
									@Override
									public void onResultOk(Object res) {
										User u = (User) res;
										// The tabulated map becomes the extra profile data for
										// MobSDK.setUser. Id, nickname and avatar are removed
										// because they are passed as separate arguments. A null
										// map is replaced with an empty one, so setUser always
										// gets a map.
										HashMap<String, Object> data = u.tabulate();
										if (data == null) {
											data = new HashMap<String, Object>();
										} else {
											if (data.containsKey(u.id.getName())) {
												data.remove(u.id.getName());
											}
											if (data.containsKey(u.nickname.getName())) {
												data.remove(u.nickname.getName());
											}
											if (data.containsKey(u.avatar.getName())) {
												data.remove(u.avatar.getName());
											}
										}
										// The user id comes from SessionPrefs rather than from u.
										// The avatar argument is the first element of the avatar
										// array, or an empty string when the avatar is null.
										// setUser runs before onSuccess, so the callback sees it
										// already applied.
										MobSDK.setUser(SessionPrefs.getUserId(), 
												u.nickname.get(), 
												!u.avatar.isNull() ? u.avatar.get()[0] : "", 
												data);
										callback.onSuccess(u);
									}

									@Override
									public void onResultError(Throwable t) {
										callback.onFailed(t);
									}
								});
					}
					break;
					case 2: {
						// 登录失败
						Throwable t = (Throwable) msg.obj;
						callback.onFailed(t);
					}
					break;
				}
				// Returning false reports the message as not consumed, so a Handler using this
				// callback still runs its own handleMessage.
				return false;
			}
		});
	}

	/**
	 * exists is the state the caller expects. When the server answer matches it, an SMS code is
	 * sent and that step's result becomes this callback's result. When it differs, a localized
	 * error is raised, and the message depends on whether the account actually exists. Example:
	 * with exists=false and a server answer of "true", the caller gets the
	 * umssdk_account_registered message instead of a code.
	 */
	public void checkAccountExists(final String area, final String account,
			final boolean exists, final OperationCallback<Boolean> callback) {
		remote.checkAccount(area, account, new UmsErrorCallback() {
			@Override
			public void onResultOk(Object res) {
				HashMap<String, Object> data = (HashMap<String, Object>) res;
				// The flag is compared as text through String.valueOf. A value that renders as
				// "true" counts as existing; a missing key renders as "null" and counts as not
				// existing.
				boolean exist = "true".equals(String.valueOf(data.get("exists")));
				if (exist == exists) {
					verifySmsCode(area, account, callback);
				} else if (exist) {
					int id = ResHelper.getStringRes(MobSDK.getContext(),
							"umssdk_account_registered");
					Context ctx = MobSDK.getContext();
					Throwable t = new Throwable(ctx.getString(id));
					// Calls this anonymous callback's own onResultError, which forwards to
					// callback.onFailed, so both mismatch branches share one exit.
					onResultError(t);
				} else {
					int id = ResHelper.getStringRes(MobSDK.getContext(),
							"umssdk_account_does_not_exists");
					Context ctx = MobSDK.getContext();
					Throwable t = new Throwable(ctx.getString(id));
					onResultError(t);
				}
			}

			@Override
			public void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Code -1 fails with the umssdk_have_not_integrate_smssdk message. Every other code is decided
	 * by its payload: a Throwable fails, and anything else succeeds with msg.obj cast to Boolean.
	 */
	public void verifySmsCode(final String area, final String phone,
			final OperationCallback<Boolean> callback) {
		SmsHelper.sendVerificationCode(area, phone, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case -1: {
						int id = ResHelper.getStringRes(MobSDK.getContext(),
								"umssdk_have_not_integrate_smssdk");
						Context ctx = MobSDK.getContext();
						Throwable t = new Throwable(ctx.getString(id));
						callback.onFailed(t);
					}
					break;

					default: {
						if (msg.obj instanceof Throwable) {
							Throwable t = (Throwable) msg.obj;
							callback.onFailed(t);
						} else {
							// A null msg.obj also lands here and is delivered as a null Boolean.
							callback.onSuccess((Boolean) msg.obj);
						}
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Code 1 delivers the country list exactly as SmsHelper gives it. Code 2 fails with the
	 * carried Throwable, and -1 fails with the SMS integration message. Any other code produces no
	 * callback.
	 */
	public void getSmsContacts(
			final OperationCallback<ArrayList<HashMap<String, Object>>> callback) {
		SmsHelper.listCountries(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 1: {
						ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) msg.obj;
						callback.onSuccess(data);
					}
					break;

					case 2: {
						callback.onFailed((Throwable) msg.obj);
					}
					break;

					case -1: {
						int id = ResHelper.getStringRes(MobSDK.getContext(),
								"umssdk_have_not_integrate_smssdk");
						Context ctx = MobSDK.getContext();
						Throwable t = new Throwable(ctx.getString(id));
						callback.onFailed(t);
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Unlike the other SMS calls, this one is synchronous: it returns SmsHelper's grouped
	 * countries directly to the caller.
	 */
	public HashMap<Character, ArrayList<String[]>> getContactIndex() {
		return SmsHelper.getGroupedCountries();
	}

	/**
	 * Sends the previous user along with the new credentials. The success value is the User the
	 * remote returns, not oldUser.
	 */
	public void bindAccountWithUser(String account, String token,
			String countryCode, String accountAdditional, User oldUser,
			final OperationCallback<User> callback) {
		remote.bindAccountWithUser(account, token, countryCode, accountAdditional, oldUser,
				new UmsErrorCallback() {
					@Override
					public void onResultOk(Object res) {
						callback.onSuccess((User) res);
					}

					@Override
					public void onResultError(Throwable t) {
						callback.onFailed(t);
					}
				});
	}
	
	/**
	 * Takes the same credentials as bindAccountWithUser but no existing user. The remote's result
	 * object is dropped, and success carries null.
	 */
	public void bindAccount(String account, String token,
			String countryCode, String accountAdditional, 
			final OperationCallback<Void> callback) {
		remote.bindAccount(account, token, countryCode, accountAdditional, 
				new UmsErrorCallback() {
					@Override
					public void onResultOk(Object res) {
						callback.onSuccess(null);
					}

					@Override
					public void onResultError(Throwable t) {
						callback.onFailed(t);
					}
				});
	}

	/**
	 * Checks every entry before any network call. A key naming a default User field must be
	 * accepted by that property's cast; otherwise a ClassCastException is thrown with a message
	 * such as java.lang.Integer >> java.lang.String. Other keys are kept as custom fields only
	 * when the value is a DataType, and are dropped without error otherwise.
	 */
	public void updateUserFields(HashMap<String, Object> data,
			final OperationCallback<Void> callback){
		User user = new User();
		try {
			HashMap<String, ?> dfs = user.getDefaultFields();
			for (String field : data.keySet()) {
				Object value = data.get(field);
				if (dfs.containsKey(field)) {
					ReadWriteProperty rwp = (ReadWriteProperty) dfs.get(field);
					// A true cast skips the rest of the loop body, so a default field is never
					// also stored as a custom field.
					boolean casted = rwp.cast(value);
					if (casted) {
						continue;
					}
					// A null value for a default field fails here with a NullPointerException from
					// getClass. The catch below reports it like any other failure.
					String message = value.getClass().getName() + " >> " + rwp.getType().getName();
					throw new ClassCastException(message);
				}
				if (value instanceof DataType) {
					DataType dt = (DataType) value;
					user.setCustomField(field, dt);
				}
			}
			// Reached only when every entry passed, so one bad field stops the whole update.
			remote.updateUser(user, new UmsErrorCallback() {
				@Override
				public void onResultOk(Object res) {
					callback.onSuccess(null);
				}

				@Override
				public void onResultError(Throwable t) {
					callback.onFailed(t);
				}
			});
		} catch (final Throwable t) {
			// The failure is posted as a message through UIHandler instead of calling onFailed
			// directly. onFailed therefore runs from that handler after this method has returned,
			// not inside the call.
			Handler.Callback cb = new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					callback.onFailed(t);
					return false;
				}
			};
			UIHandler.sendEmptyMessage(0, cb);
		}
	}

	/**
	 * A null callback is tolerated here: the remote receives null instead of a wrapper, and the
	 * logout result is not reported.
	 */
	public void logout(final OperationCallback<Void> callback) {
		remote.logout(callback==null? null: new UmsErrorCallback() {
			@Override
			public void onResultOk(Object res) {
				callback.onSuccess(null);
			}

			@Override
			public void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * The remote's result object is not exposed; success always carries null.
	 */
	public void resetPassword(String account, String newPswd,
			final OperationCallback<Void> callback) {
		remote.resetPassword(account, newPswd, new UmsErrorCallback() {
			@Override
			public void onResultOk(Object res) {
				callback.onSuccess(null);
			}

			@Override
			public void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * account is the current number, and newAccount with newCountryCode is the replacement. The
	 * verification token goes to the remote unchanged.
	 */
	public void changePhoneNumber(String account, String newAccount,
			String newCountryCode, String token,
			final OperationCallback<Void> callback) {
		remote.changePhone(account, newAccount, newCountryCode, token,
				new UmsErrorCallback() {
					@Override
					public void onResultError(Throwable t) {
						callback.onFailed(t);
					}

					@Override
					public void onResultOk(Object res) {
						callback.onSuccess(null);
					}
				});
	}

	/**
	 * Runs the same SocialLoginHelper flow as a login without forced authorization. Only the open
	 * id at position 0 of the success array is used, and it is bound to the current account instead
	 * of completing a login. Code -1 fails with the umssdk_have_not_integrate_this_plat message.
	 */
	public void bindSocialNetwork(final SocialNetwork snsPlatform,
			final OperationCallback<Void> callback) {
		SocialLoginHelper.login(remote, snsPlatform, false, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0: {
						// 绑定社交平台取消
						callback.onCancel();
					}
					break;

					case 1: {
						// 绑定社交平台成功
						Object[] objs = (Object[]) msg.obj;
						String openId = (String) objs[0];
						remote.bindSocialNetwork(snsPlatform, openId,
								new UmsErrorCallback() {
									@Override
									public void onResultOk(Object res) {
										callback.onSuccess(null);
									}

									@Override
									public void onResultError(Throwable t) {
										callback.onFailed(t);
									}
								});
					}
					break;

					case 2: {
						// 绑定社交平台失败
						callback.onFailed((Throwable) msg.obj);
					}
					break;

					case -1: {
						int id = ResHelper.getStringRes(MobSDK.getContext(),
								"umssdk_have_not_integrate_this_plat");
						Context ctx = MobSDK.getContext();
						Throwable t = new Throwable(ctx.getString(id));
						callback.onFailed(t);
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Any Throwable from SessionPrefs is swallowed. A null return therefore means either no stored
	 * token or a failure reading it.
	 */
	public String getCurrentToken() {
		String token = null;
		try {
			token = SessionPrefs.getToken();
		} catch (Throwable t) {
		}
		return token;
	}

	/**
	 * Follows the same rule as getCurrentToken: null covers both a missing id and a failed read.
	 */
	public String getCurrentUserId() {
		String uid = null;
		try {
			uid = SessionPrefs.getUserId();
		} catch (Throwable t) {
		}
		return uid;
	}

	/**
	 * Every query-based operation funnels through here. doNext runs the blocking query.query()
	 * call inside the RxMob pipeline, each onNext value becomes onSuccess, and onError becomes
	 * onFailed.
	 */
	private <T> void runAsync(RxMob.QuickSubscribe<T> s, final OperationCallback<T> callback) {
		RxMob.create(s).subscribeOnNewThreadAndObserveOnUIThread(
				new RxMob.Subscriber<T>() {

					@Override
					public void onNext(T ret) {
						callback.onSuccess(ret);
					}

					@Override
					public void onError(Throwable t) {
						callback.onFailed(t);
					}
				});
	}

	public void isPhoneBound(final OperationCallback<Boolean> callback) {
		RxMob.QuickSubscribe<Boolean> s = new RxMob.QuickSubscribe<Boolean>() {
			@Override
			protected void doNext(RxMob.Subscriber<Boolean> s) throws Throwable {
				// Answers false without any query when either the stored token or the user id is
				// empty.
				if (!TextUtils.isEmpty(SessionPrefs.getToken())
						&& !TextUtils.isEmpty(SessionPrefs.getUserId())) {
					// query bindedLoginMethods
					Query q = UMSSDK.getQuery(QueryView.BINDED_LOGIN_METOHDS);
					User u = new User();
					q.condition(Condition.eq(u.id.getName(),
							Text.valueOf(SessionPrefs.getUserId())));
					String json = q.query();
					Hashon hashon = new Hashon();
					HashMap<String, Object> res = hashon.fromJson(json);
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) res
							.get("list");
					if (list != null) {
						for (HashMap<String, Object> data : list) {
							// bindType is compared through String.valueOf, so it must render
							// exactly as "0". The first matching record answers true and ends the
							// scan.
							if ("0".equals(String.valueOf(data.get("bindType")))) {
								s.onNext(true);
								return;
							}
						}
					}
				}
				s.onNext(false);
			}
		};
		runAsync(s, callback);
	}

	/**
	 * The remote's result map is passed through unchanged.
	 */
	public void getUserInfo(String userId,
			final OperationCallback<HashMap<String, Object>> callback) {
		remote.getUserInfo(userId, new UmsErrorCallback() {
			@Override
			public void onResultOk(Object res) {
				callback.onSuccess((HashMap<String, Object>) res);
			}

			@Override
			public void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Pages through the given user's friend records, newest first by agreeAt. It then loads the
	 * friends' profiles with loadUsers and restores the page order.
	 */
	public void getFriends(final User user, final int offset, final int size,
			final OperationCallback<ArrayList<User>> callback) {
		RxMob.QuickSubscribe<ArrayList<User>> s = new RxMob.QuickSubscribe<ArrayList<User>>() {
			@Override
			protected void doNext(RxMob.Subscriber<ArrayList<User>> s) throws Throwable {
				// 获取引用
				Query query = buildQuery(QueryView.FRIENDS);

				// 添加条件
				User u = new User();
				Condition condition = Condition.eq(u.id.getName(), Text.valueOf(user.id.get()));
				query.condition(condition);

				// 添加 offset
				query.offset(offset);

				// 添加 size
				query.size(size);

				// 添加排序
				query.sort(Sort.desc("agreeAt"));

				String json = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> res = hashon.fromJson(json);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) res
						.get("list");
				// ids stays empty when the response has no list. Records without friendId are
				// skipped, so ids can be shorter than the page.
				Text[] ids = new Text[0];
				if (list != null) {
					ArrayList<Text> friendIds = new ArrayList<Text>();
					for (HashMap<String, Object> data : list) {
						if (data.containsKey("friendId")) {
							friendIds.add(Text.valueOf((String) data.get("friendId")));
						}
					}
					ids = friendIds.toArray(new Text[friendIds.size()]);
				}

				// 查询用户
				ArrayList<User> users = loadUsers(ids);

				// 调整顺序
				ArrayList<User> sorted = new ArrayList<User>();
				// loadUsers returns users in response order, so this nested pass rebuilds the
				// agreeAt order. Example: for ids [b, a] and users [a, b], the result is [b, a].
				// An id with no loaded user is dropped, and a repeated id adds its user again.
				for (Text id : ids) {
					for (User candidate : users) {
						if (id.value().equals(candidate.id.get())) {
							sorted.add(candidate);
						}
					}
				}
				s.onNext(sorted);
			}
		};
		runAsync(s, callback);
	}

	/**
	 * Wraps each raw id in Text and returns the users in the order the query answers, with no
	 * reordering. An empty array yields an empty list without a query.
	 */
	public void getUsersByIds(final String[] ids,
			final OperationCallback<ArrayList<User>> callback) {
		RxMob.QuickSubscribe<ArrayList<User>> s = new RxMob.QuickSubscribe<ArrayList<User>>() {
			@Override
			protected void doNext(RxMob.Subscriber<ArrayList<User>> s) throws Throwable {
				Text[] textIds = new Text[ids.length];
				for (int i = 0; i < textIds.length; i++) {
					textIds[i] = Text.valueOf(ids[i]);
				}
				s.onNext(loadUsers(textIds));
			}
		};
		runAsync(s, callback);
	}

	/**
	 * Fetches full profiles for a set of ids in one query. A size of Integer.MAX_VALUE asks for
	 * every match rather than one page. Null or empty ids return an empty list without contacting
	 * the server.
	 */
	private ArrayList<User> loadUsers(Text[] ids) throws Throwable {
		ArrayList<User> users = new ArrayList<User>();
		if (ids == null || ids.length <= 0) {
			return users;
		}

		// 获取引用
		Query query = buildQuery(QueryView.USERS);

		// 添加条件
		User u = new User();
		Condition condition = Condition.in(u.id.getName(), ids);
		query.condition(condition);

		// 添加 size
		query.size(Integer.MAX_VALUE);

		String json = query.query();
		Hashon hashon = new Hashon();
		HashMap<String, Object> res = hashon.fromJson(json);
		ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) res
				.get("list");
		if (list != null) {
			// Each entry is parsed into a fresh User, keeping the response order that callers may
			// then reorder.
			for (HashMap<String, Object> data : list) {
				User user = new User();
				user.parseFromMap(data);
				users.add(user);
			}
		}

		return users;
	}

	/**
	 * Only the friend's id and the remark string reach the remote.
	 */
	public void setFriendRemark(User user, String remark,
			final OperationCallback<Void> callback) {
		remote.setFriendRemark(user.id.get(), remark, new UmsErrorCallback() {
			@Override
			protected void onResultOk(Object res) {
				callback.onSuccess(null);
			}

			@Override
			protected void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	public void removeFriend(User friend, final OperationCallback<Void> callback) {
		remote.removeFriend(friend.id.get(), new UmsErrorCallback() {
			@Override
			protected void onResultOk(Object res) {
				callback.onSuccess(null);
			}

			@Override
			protected void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Always lists requests for the session user from SessionPrefs, newest first by applyAt. Each
	 * entry becomes a FriendRequest parsed from its map, and a missing list yields an empty
	 * result.
	 */
	public void getFriendRequests(final int offset, final int size,
			final OperationCallback<ArrayList<FriendRequest>> callback) {
		RxMob.QuickSubscribe<ArrayList<FriendRequest>> s = new RxMob.QuickSubscribe<ArrayList<FriendRequest>>() {
			@Override
			protected void doNext(RxMob.Subscriber<ArrayList<FriendRequest>> s)
					throws Throwable {
				// 获取引用
				Query query = buildQuery(QueryView.FRIEND_REQUESTS);

				// 添加条件
				User u = new User();
				Condition condition = Condition.eq(u.id.getName(),
						Text.valueOf(SessionPrefs.getUserId()));
				query.condition(condition);

				// 添加 offset
				query.offset(offset);

				// 添加 size
				query.size(size);

				// 添加排序
				query.sort(Sort.desc("applyAt"));

				String json = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> res = hashon.fromJson(json);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) res
						.get("list");

				ArrayList<FriendRequest> requests = new ArrayList<FriendRequest>();
				if (list != null) {
					for (HashMap<String, Object> data : list) {
						FriendRequest fr = new FriendRequest();
						fr.parseFromMap(data);
						requests.add(fr);
					}
				}
				s.onNext(requests);
			}
		};
		runAsync(s, callback);
	}

	/**
	 * The password goes to the remote together with the flag, and success carries null.
	 */
	public void setAllowAddFriend(String password, boolean allowAdding,
			final OperationCallback<Void> callback) {
		remote.setAllowAddFriend(password, allowAdding, new UmsErrorCallback() {
			@Override
			protected void onResultOk(Object res) {
				callback.onSuccess(null);
			}

			@Override
			protected void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Uses op 1 of queryRelations: records whose user id equals user, reading followerId from
	 * each.
	 */
	public void getFollowers(User user, int offset, int size,
			OperationCallback<ArrayList<User>> callback) {
		queryRelations(user, offset, size, 1, callback);
	}

	/**
	 * op selects both the condition and the record field that names the user to load. 1 matches
	 * the record's user id and reads followerId; 2 matches followerId and reads the user id field;
	 * 3 is like 1 but also requires isEachFollow equal to 1. Records are sorted by followAt,
	 * newest first, and paged before the profiles are loaded.
	 */
	private void queryRelations(final User user, final int offset, final int size,
			final int op, final OperationCallback<ArrayList<User>> callback) {
		RxMob.QuickSubscribe<ArrayList<User>> s = new RxMob.QuickSubscribe<ArrayList<User>>() {
			@Override
			protected void doNext(RxMob.Subscriber<ArrayList<User>> s) throws Throwable {
				// 获取引用
				Query query = buildQuery(QueryView.RELATIONSHIP);

				// 添加条件
				String targetField = null;
				User u = new User();
				switch (op) {
					case 1: {
						targetField = "followerId";
						query.condition(Condition.eq(u.id.getName(), Text.valueOf(user.id.get())));
					}
					break;

					case 2: {
						targetField = u.id.getName();
						query.condition(Condition.eq("followerId", Text.valueOf(user.id.get())));
					}
					break;

					case 3: {
						targetField = "followerId";
						query.condition(Condition.and(
								Condition.eq(u.id.getName(), Text.valueOf(user.id.get())),
								Condition.eq("isEachFollow", Number.valueOf(1))));
					}
					break;
				}

				// 添加排序
				query.sort(Sort.desc("followAt"));

				// 添加offset
				query.offset(offset);

				// 添加size
				query.size(size);


				String json = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> res = hashon.fromJson(json);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) res
						.get("list");
				Text[] ids = new Text[0];
				if (list != null) {
					ArrayList<Text> friendIds = new ArrayList<Text>();
					for (HashMap<String, Object> data : list) {
						if (data.containsKey(targetField)) {
							friendIds.add(Text.valueOf((String) data.get(targetField)));
						}
					}
					ids = friendIds.toArray(new Text[friendIds.size()]);
				}

				// 查询用户
				ArrayList<User> users = loadUsers(ids);

				// 调整顺序
				ArrayList<User> sorted = new ArrayList<User>();
				// Reorders the loaded users to match the followAt order of ids, dropping any id
				// without a loaded user.
				for (Text id : ids) {
					for (User candidate : users) {
						if (id.value().equals(candidate.id.get())) {
							sorted.add(candidate);
						}
					}
				}
				s.onNext(sorted);
			}
		};
		runAsync(s, callback);
	}

	public void unfollowUser(User user, final OperationCallback<Void> callback) {
		remote.unfollow(user.id.get(), new UmsErrorCallback() {
			@Override
			protected void onResultOk(Object res) {
				callback.onSuccess(null);
			}

			@Override
			protected void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}
	
	/**
	 * Uses op 2 of queryRelations: records whose followerId equals user, reading the user id
	 * field.
	 */
	public void getFollowing(User user, int offset, int size,
			OperationCallback<ArrayList<User>> callback) {
		queryRelations(user, offset, size, 2, callback);
	}

	public void followUser(User user, final OperationCallback<Void> callback) {
		remote.follow(user.id.get(), new UmsErrorCallback() {
			@Override
			protected void onResultOk(Object res) {
				callback.onSuccess(null);
			}

			@Override
			protected void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	public void blockUser(User user, final OperationCallback<Void> callback) {
		remote.block(user.id.get(), new UmsErrorCallback() {
			@Override
			protected void onResultOk(Object res) {
				callback.onSuccess(null);
			}

			@Override
			protected void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Uses op 3 of queryRelations: like getFollowers, but limited to records flagged with
	 * isEachFollow equal to 1.
	 */
	public void getMutualFollows(User user, int offset, int size,
			OperationCallback<ArrayList<User>> callback) {
		queryRelations(user, offset, size, 3, callback);
	}

	/**
	 * Lists the block records owned by user, newest first by addAt. It then loads the users named
	 * in each record's blackerId and keeps that order.
	 */
	public void getBlockedUsers(final User user, final int offset, final int size,
			final OperationCallback<ArrayList<User>> callback) {
		RxMob.QuickSubscribe<ArrayList<User>> s = new RxMob.QuickSubscribe<ArrayList<User>>() {
			@Override
			protected void doNext(RxMob.Subscriber<ArrayList<User>> s) throws Throwable {
				// 获取引用
				Query query = buildQuery(QueryView.BLOCKS);

				// 添加排序
				query.sort(Sort.desc("addAt"));

				// 添加条件
				User u = new User();
				Condition condition = Condition.eq(u.id.getName(), Text.valueOf(user.id.get()));
				query.condition(condition);

				// 添加 offset
				query.offset(offset);

				// 添加 size
				query.size(size);

				String json = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> res = hashon.fromJson(json);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) res
						.get("list");

				Text[] ids = new Text[0];
				if (list != null) {
					ArrayList<Text> blackIds = new ArrayList<Text>();
					for (HashMap<String, Object> data : list) {
						if (data.containsKey("blackerId")) {
							blackIds.add(Text.valueOf((String) data.get("blackerId")));
						}
					}
					ids = blackIds.toArray(new Text[blackIds.size()]);
				}

				// 查询用户
				ArrayList<User> users = loadUsers(ids);

				// 调整顺序
				ArrayList<User> sorted = new ArrayList<User>();
				// Restores order the same way as getFriends, keyed on the blackerId values.
				for (Text id : ids) {
					for (User candidate : users) {
						if (id.value().equals(candidate.id.get())) {
							sorted.add(candidate);
						}
					}
				}
				s.onNext(sorted);
			}
		};
		runAsync(s, callback);
	}

	public void unblockUser(User user, final OperationCallback<Void> callback) {
		remote.unblock(user.id.get(), new UmsErrorCallback() {
			@Override
			protected void onResultOk(Object res) {
				callback.onSuccess(null);
			}

			@Override
			protected void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Sends only the id, like unblockUser, but through the remote's separate removeBlockRecord
	 * operation.
	 */
	public void removeBlockRecord(User user, final OperationCallback<Void> callback) {
		remote.removeBlockRecord(user.id.get(), new UmsErrorCallback() {
			@Override
			protected void onResultOk(Object res) {
				callback.onSuccess(null);
			}

			@Override
			protected void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Uses the caller's condition as given on the users view. Unlike the friend and follower
	 * lists, there is no second lookup, and users come back in response order.
	 */
	public void queryUsers(final Condition condition, final int offset, final int size,
			OperationCallback<ArrayList<User>> callback) {
		RxMob.QuickSubscribe<ArrayList<User>> s = new RxMob.QuickSubscribe<ArrayList<User>>() {
			@Override
			protected void doNext(RxMob.Subscriber<ArrayList<User>> s) throws Throwable {
				// 获取引用
				Query query = buildQuery(QueryView.USERS);

				// 添加条件
				query.condition(condition);

				// 添加 offset
				query.offset(offset);

				// 添加 size
				query.size(size);

				String json = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> res = hashon.fromJson(json);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) res
						.get("list");

				ArrayList<User> users = new ArrayList<User>();
				if (list != null) {
					for (HashMap<String, Object> data : list) {
						User u = new User();
						u.parseFromMap(data);
						users.add(u);
					}
				}
				s.onNext(users);
			}
		};
		runAsync(s, callback);
	}
	
	/**
	 * Returns which of the given ids appear as friendId in the session user's friend records.
	 * Duplicates collapse in the set, so an id passed twice appears once, and ids that are not
	 * friends are absent.
	 */
	public void filterFriends(final Text[] ids,
			OperationCallback<Set<String>> callback) {
		
		RxMob.QuickSubscribe<Set<String>> s = new RxMob.QuickSubscribe<Set<String>>() {

			@SuppressWarnings("unchecked")
			@Override
			protected void doNext(RxMob.Subscriber<Set<String>> s) throws Throwable {
				// 获取引用
				Query query = buildQuery(QueryView.FRIENDS);

				// 添加条件
				query.condition(Condition.and(
						Condition.eq(new User().id.getName(), Text.valueOf(SessionPrefs.getUserId())), 
						Condition.in("friendId", ids)));

				String json = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> res = hashon.fromJson(json);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) res
						.get("list");
				Set<String> result = new HashSet<String>();
				if (list != null) {
					for (HashMap<String, Object> data : list) {
						if (data.containsKey("friendId")) {
							String friendId = (String) data.get("friendId");
							result.add(friendId);
						}
					}
				}
				s.onNext(result);
			}
		};
		runAsync(s, callback);
	}
	
	public void isFollowing(User user, OperationCallback<Boolean> callback) {
		checkRelation(user, 2, callback);
	}

	public void isFollowedBy(User user, OperationCallback<Boolean> callback) {
		checkRelation(user, 1, callback);
	}

	public void isEachFollow(User user, OperationCallback<Boolean> callback) {
		checkRelation(user, 3, callback);
	}
	
	/**
	 * op picks the conditions. 1 matches the session user's id with followerId equal to user; 2
	 * swaps the two; 3 is 2 plus isEachFollow equal to 1. The answer is true when at least one
	 * record matches, and false for an empty or missing list.
	 */
	private void checkRelation(final User user, final int op, 
			OperationCallback<Boolean> callback) {
		RxMob.QuickSubscribe<Boolean> s = new RxMob.QuickSubscribe<Boolean>() {
			@Override
			protected void doNext(RxMob.Subscriber<Boolean> s) throws Throwable {
				// 获取引用
				Query query = buildQuery(QueryView.RELATIONSHIP);

				// 添加条件
				switch (op) {
					case 1: {
						query.condition(Condition.and(
								Condition.eq(new User().id.getName(), Text.valueOf(SessionPrefs.getUserId())),
								Condition.eq("followerId", Text.valueOf(user.id.get()))));
					}
					break;

					case 2: {
						query.condition(Condition.and(
								Condition.eq(new User().id.getName(), Text.valueOf(user.id.get())),
								Condition.eq("followerId", Text.valueOf(SessionPrefs.getUserId()))));
					}
					break;

					case 3: {
						query.condition(Condition.and(
								Condition.eq(new User().id.getName(), Text.valueOf(user.id.get())),
								Condition.eq("followerId", Text.valueOf(SessionPrefs.getUserId())),
								Condition.eq("isEachFollow", Number.valueOf(1))));
					}
					break;
				}

				String json = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> res = hashon.fromJson(json);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) res
						.get("list");
				s.onNext(list != null && !list.isEmpty());
			}
		};
		runAsync(s, callback);
	}

	/**
	 * Answers true when the session user has a block record whose blackerId is user's id, and
	 * false for an empty or missing list.
	 */
	public void isBlocked(final User user, OperationCallback<Boolean> callback) {
		RxMob.QuickSubscribe<Boolean> s = new RxMob.QuickSubscribe<Boolean>() {
			@Override
			protected void doNext(RxMob.Subscriber<Boolean> s)
					throws Throwable {
				// 获取引用
				Query query = buildQuery(QueryView.BLOCKS);

				// 添加条件
				query.condition(Condition.and(
						Condition.eq(new User().id.getName(), Text.valueOf(SessionPrefs.getUserId())),
						Condition.eq("blackerId", Text.valueOf(user.id.get()))));

				String json = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> res = hashon.fromJson(json);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) res
						.get("list");
				s.onNext(list != null && !list.isEmpty());
			}
		};
		runAsync(s, callback);
	}

	/**
	 * Selects unprocessed requests for the session user, asks only for the request id field, and
	 * sets the size to Integer.MAX_VALUE so all of them come back.
	 */
	public void getPendingRequestIds(OperationCallback<ArrayList<String>> callback) {
		RxMob.QuickSubscribe<ArrayList<String>> s = new RxMob.QuickSubscribe<ArrayList<String>>() {

			@Override
			protected void doNext(RxMob.Subscriber<ArrayList<String>> s)
					throws Throwable {
				//PENDING状态
				int pending = FriendRequest.RequestStatus.UNPROCESSED.getStatus();
				// 获取引用
				Query query = buildQuery(QueryView.FRIEND_REQUESTS);

				// 添加条件
				query.condition(Condition.and(
						Condition.eq(new User().id.getName(),
								Text.valueOf(SessionPrefs.getUserId())),
						Condition.eq(new FriendRequest().status.getName(), 
								Number.valueOf(pending))));
				
				query.fields(new FriendRequest().id.getName());
				query.size(Integer.MAX_VALUE);
				
				String json = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> res = hashon.fromJson(json);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) res
						.get("list");

				//list转ArrayList<String>
				ArrayList<String> ids = new ArrayList<String>();
				if (list != null) {
					for (HashMap<String, Object> item : list) {
						String idValue = (String) item.get(new FriendRequest().id.getName());
						// Entries that lack an id value are skipped rather than added as null.
						if (idValue != null)
							ids.add(idValue);
					}
				}
				s.onNext(ids);
			}
		};
		runAsync(s, callback);
	}
	
	/**
	 * Registration reuses the credential login call. The code takes the token slot, the country
	 * code is empty, and password and source fill the two slots that loginWithCredentials leaves
	 * empty.
	 */
	public void registerByPhone(String phone, String code, String password, String source, final OperationCallback<User> callback) {
		remote.loginWithCredentials(phone, code, "", password, source, new UmsErrorCallback() {
			
			@Override
			public void onResultOk(Object res) {
				callback.onSuccess((User)res);
			}
			
			@Override
			public void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}
}
