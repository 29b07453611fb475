/*
 * Rewrites errors before BizCallback delivers them. A host-lookup failure becomes a localized
 * no-network message. A message ending in one of the codes 423 to 427 clears the stored token and
 * is replaced by a ShouldReloginException.
 */
package com.mob.ums.biz;

import com.mob.MobSDK;
import com.mob.jimu.biz.BizCallback;
import com.mob.tools.utils.ResHelper;
import com.mob.ums.ShouldReloginException;

import java.net.UnknownHostException;

/**
 * 专门处理ums错误的回调函数
 * 
 */
public class UmsErrorCallback extends BizCallback {

	protected Throwable translateError(Throwable t) {
		if (t instanceof UnknownHostException) { // 如果错误是没找到域名
			// no network, return a readable error
			int resId = ResHelper.getStringRes(MobSDK.getContext(), "umssdk_error_no_network");
			t = new Throwable(MobSDK.getContext().getString(resId));
		} else { // 其他有处理方式的错误
			int[] needReloginCodes = {423, 424, 425, 426, 427};
			String raw = t.getMessage();
			if (raw != null) {
				for(int code : needReloginCodes) {
					// The test is on the message suffix; for example, "... (error: 425)" matches
					// but "(error: 425) ..." does not. The replacement keeps the original message
					// and stack trace.
					if (raw.endsWith("(error: " + code + ")")) {
						// revoke token, force relogin
						SessionPrefs.clearToken();
						ShouldReloginException newT = new ShouldReloginException(t.getMessage());
						newT.setStackTrace(t.getStackTrace());
						t = newT;
						break;
					}
				}
			}
		}
		return t;
	}

	public void deliverError(Throwable t) {
		super.deliverError(translateError(t));
	}

}
