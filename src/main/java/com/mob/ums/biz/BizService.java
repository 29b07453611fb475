package com.mob.ums.biz;

import java.util.HashMap;

/** What the social sign-in and the session statistics ask of the user server. */
public abstract class BizService {

	/** Stores a picture file; the answer holds its "id". */
	public abstract Object uploadAvatar(HashMap<String, Object> params, String path) throws Throwable;

	/** QQ's answer for an access token: a text holding {"unionid":...} or {"error_description":...}. */
	public abstract String requestUnionId(String token) throws Throwable;

	public abstract void refreshDailyStats();

	public abstract long currentTime();

	public abstract void recordSession(long start, long duration);

	public abstract void onForeground();
}
