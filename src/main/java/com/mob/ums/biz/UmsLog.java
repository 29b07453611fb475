/*
 * Supplies the SDK's logger under the UMSSDK tag. createLogger builds an instance whose
 * constructor registers a log collector that reports the SDK version code and tag, and getLogger
 * looks the logger up through NLog by that same tag.
 */
package com.mob.ums.biz;

import com.mob.commons.logcollector.LogsCollector;
import com.mob.tools.log.NLog;
import com.mob.ums.UMSSDK;

/**
 * 日志类定义
 * 
 */
public class UmsLog extends NLog {

	/** 构造函数, 启动日志收集器 */
	private UmsLog() {
		LogsCollector lc = new LogsCollector() {
			@Override
			protected int getSDKVersion() {
				return UMSSDK.SDK_VERSION_CODE;
			}

			@Override
			protected String getSDKTag() {
				return UMSSDK.sdkTag;
			}
		};
		setCollector(UMSSDK.sdkTag, lc);
	}

	@Override
	protected String getSDKTag() {
		return UMSSDK.sdkTag;
	}

	public static NLog createLogger() {
		return new UmsLog();
	}

	public static NLog getLogger() {
		return getInstanceForSDK(UMSSDK.sdkTag, true);
	}

}
