/*
 * Measures foreground sessions and reports them to a BizService, with its timed work running as
 * messages on a handler thread that start creates. The first TICK flushes any duration a previous
 * run left in SessionPrefs, registers for activity callbacks and starts a one-second LAST_RUN loop
 * that persists the running duration. Leaving the foreground schedules a RUN save 30 seconds
 * later. Coming back within that window cancels the save and continues the same session, so short
 * switches merge into one.
 */
package com.mob.ums.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mob.MobSDK;
import com.mob.tools.MobHandlerThread;
import com.mob.tools.utils.ActivityTracker;
import com.mob.tools.utils.DeviceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 处理运行时信息的类 */
public class UmsSessionTracker implements Handler.Callback, ActivityTracker.Tracker {
	/**
	 * Message codes: TICK runs initSession once, RUN records a finished segment, and LAST_RUN
	 * persists the running duration.
	 */
	private final int TICK = 1;
	private final long PERIOD_ONE_SECOND = 1000;
	private final int RUN = 2;
	private final long PERIOD_30_SECOND = 1000 * 30;
	private final int LAST_RUN = 3;

	private BizService statsRecorder;
	private Handler handler;
	private DeviceHelper deviceHelper;
	private String currentDate;
	private long sessionStart;
	private boolean foreground;
	private long lastStopTime;
	private Activity currentActivity;

	/** 构造函数 */
	public UmsSessionTracker(BizService recorder) {
		statsRecorder = recorder;
	}

	/** 开始运行 */
	public synchronized void start() {
		Context context = MobSDK.getContext();
		deviceHelper = DeviceHelper.getInstance(context);
		MobHandlerThread mobHandlerThread = new MobHandlerThread();
		mobHandlerThread.start();
		handler = new Handler(mobHandlerThread.getLooper(), this);
		// -1 means that no session has started and no stop has happened yet; the session-save
		// check and the 30-second merge check both require a value greater than 0.
		sessionStart = -1;
		lastStopTime = -1;
		handler.sendEmptyMessage(TICK);
	}

	/** 处理消息 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case TICK:
			initSession();
			break;
		case RUN:
			saveSession(msg.obj);
			break;
		case LAST_RUN:
			accumulateDuration();
			break;
		}
		return false;
	}

	private void initSession() {
		statsRecorder.refreshDailyStats();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(statsRecorder.currentTime());
		currentDate = sdf.format(cal.getTime());
		long duration = SessionPrefs.getLastRun();
		// A positive last_run means the previous process ended before a RUN save. Its start and
		// duration are recorded now, and the key is zeroed so the same time is not counted twice.
		if (duration > 0) { // 上次的运行时长尚未保存
			long time = SessionPrefs.getLastFrontTime();
			statsRecorder.recordSession(time, duration);
			SessionPrefs.setLastRun(0);
		}
		foreground = deviceHelper.amIOnForeground();
		if (foreground) {
			beginForegroundSession();
		}
		ActivityTracker tracker = ActivityTracker.getInstance(MobSDK.getContext());
		tracker.addTracker(this);
		handler.sendEmptyMessage(LAST_RUN);
	}

	@Override
	public void onCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onStarted(Activity activity) {
	}

	@Override
	public void onResumed(Activity activity) {
		// Only a change from background to foreground starts or resumes a session; switching
		// between activities while in front only updates currentActivity.
		if (!foreground) {
			beginForegroundSession();
		}
		foreground = true;
		currentActivity = activity;
	}

	@Override
	public void onPaused(Activity activity) {
	}

	@Override
	public void onStopped(Activity activity) {
		// Only the stop of the activity resumed last counts as leaving the foreground, so a late
		// stop of the previous activity after the next one has resumed is ignored.
		if (activity.equals(currentActivity)) {
			if (foreground) {
				scheduleSessionSave();
			}
			foreground = false;
			currentActivity = null;
		}
	}

	@Override
	public void onDestroyed(Activity activity) {
		// If onStopped already ran for this activity, currentActivity is null and this call does
		// nothing.
		onStopped(activity);
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
	}

	private void beginForegroundSession() {
		long now = statsRecorder.currentTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(statsRecorder.currentTime());
		String newDate = sdf.format(cal.getTime());
		if (currentDate == null || !currentDate.equals(newDate)) { // 检查日期是否改变
			statsRecorder.refreshDailyStats();
			currentDate = newDate;
		}
		// 检查跟上一个时段的间隔时间是否小于 30 秒
		if (lastStopTime > 0 && now - lastStopTime < PERIOD_30_SECOND) {
			handler.removeMessages(RUN);
		} else {
			sessionStart = now;
			SessionPrefs.setLastFrontTime(sessionStart);
		}
		statsRecorder.onForeground();
	}

	private void scheduleSessionSave() {
		if (sessionStart > 0) {
			lastStopTime = statsRecorder.currentTime();
			Message msg = new Message();
			msg.what = RUN;
			// Snapshots start and stop; the message is removed if the app returns to the
			// foreground within 30 s.
			msg.obj = new long[]{sessionStart, lastStopTime};
			handler.sendMessageDelayed(msg, PERIOD_30_SECOND);
		}
	}

	private void saveSession(Object o) {
		// last_run is zeroed before recording, so a later initSession will not record this segment
		// a second time.
		SessionPrefs.setLastRun(0);
		long[] segment = (long[]) o;
		long start = segment[0];
		long stop = segment[1];
		long duration = stop - start;
		statsRecorder.recordSession(start, duration);
	}

	private void accumulateDuration() {
		// In the background nothing is written, so last_run keeps its last foreground value until
		// saveSession clears it.
		if (foreground && sessionStart > 0) { // 是否正在前台运行
			long now = statsRecorder.currentTime();
			long duration = now - sessionStart;
			SessionPrefs.setLastRun(duration);
		}
		// Reschedules itself every time, so the loop runs for the life of the handler thread.
		handler.sendEmptyMessageDelayed(LAST_RUN, PERIOD_ONE_SECOND);
	}

}
