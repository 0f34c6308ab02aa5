/*
 * Before any start, startTime is -1 and isRunning is false. After start at 5000 ms it is true
 * until 6999 ms. elapsedRealtime is unaffected by changes to the wall clock.
 */
package com.obdera.crash;

import android.os.SystemClock;

/**
 * 计时守卫：start() 后的两秒内 isRunning() 为 true（用于“再按一次退出”）
 */
public final class DelayedTask {

	private static final long DELAY = 2000L;
	private long startTime = -1L;

	public void start() {
		startTime = SystemClock.elapsedRealtime();
	}

	public boolean isRunning() {
		return startTime >= 0 && SystemClock.elapsedRealtime() - startTime < DELAY;
	}
}
