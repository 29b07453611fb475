/*
 * Turns the SMS SDK's event-based country-list and verification-code requests into one-shot
 * Handler.Callback replies. Each request registers an event handler and then issues the call. When
 * the matching event arrives, the handler unregisters itself and posts what 1 for success or 2 for
 * failure, with the SDK data in obj. Before every call, applyContactPrompt pushes the
 * skipPermissionPrompt flag into the SDK, so disableContactPrompt takes effect from the next call
 * on.
 */
package com.mob.ums.biz;

import android.os.Handler;
import android.os.Message;

import com.mob.tools.utils.UIHandler;
import com.mob.wrappers.SMSSDKWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public class SmsHelper {
	/**
	 * Only disableContactPrompt assigns this flag, and only to true, so once set it stays set for
	 * the process.
	 */
	private static boolean skipPermissionPrompt;

	public static void disableContactPrompt() {
		skipPermissionPrompt = true;
	}

	private static void applyContactPrompt() {
		SMSSDKWrapper.setAskPermisionOnReadContact(!skipPermissionPrompt);
	}

	public static HashMap<Character, ArrayList<String[]>> getGroupedCountries() {
		applyContactPrompt();
		return SMSSDKWrapper.getGroupedCountryList();
	}

	public static void listCountries(final Handler.Callback callback) {
		applyContactPrompt();
		// The handler is registered before getSupportedCountries is issued, so it is already in
		// place when the reply event fires.
		SMSSDKWrapper.registerEventHandler(new SMSSDKWrapper.CallbackWrapper() {
			protected void afterEvent(int event, int result, Object data) {
				// event 1: 获取支持的国家列表; result -1: 成功, 0: 失败
				if (event == 1) {
					SMSSDKWrapper.unregisterEventHandler(this);
					Message msg = new Message();
					if (result == -1) {
						msg.what = 1;
					} else {
						msg.what = 2;
					}
					msg.obj = data;
					UIHandler.sendMessage(msg, callback);
				} else if (result == 0) {
					Message msg = new Message();
					msg.what = -1;
					UIHandler.sendMessage(msg, callback);
				}

			}
		});
		SMSSDKWrapper.getSupportedCountries();
	}

	public static void sendVerificationCode(final String country, final String phone, final Handler.Callback callback) {
		applyContactPrompt();
		SMSSDKWrapper.registerEventHandler(new SMSSDKWrapper.CallbackWrapper() {
			protected void afterEvent(int event, int result, Object data) {
				// event 2: 获取验证码; result -1: 成功, 0: 失败
				if (event == 2) {
					SMSSDKWrapper.unregisterEventHandler(this);
					Message msg = new Message();
					if (result == -1) {
						msg.what = 1;
					} else {
						msg.what = 2;
					}
					msg.obj = data;
					UIHandler.sendMessage(msg, callback);
				} else if (result == 0) {
					Message msg = new Message();
					msg.what = -1;
					UIHandler.sendMessage(msg, callback);
				}
			}
		});
		SMSSDKWrapper.getVerificationCode(country, phone);
	}

}
