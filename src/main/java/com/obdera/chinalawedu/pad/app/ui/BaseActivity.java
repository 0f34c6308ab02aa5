/*
 * Counts how long each screen is in the foreground and reports resume and pause to MobclickAgent.
 * Each activity is also kept in the application's cachedMajors from creation until destruction.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	/** 本页面显示的时刻 */
	private long resumedAt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ModelApplication app = (ModelApplication) getApplication();
		// Added here and removed in onDestroy, so cachedMajors holds this activity only while it
		// is not destroyed.
		app.cachedMajors.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ModelApplication app = (ModelApplication) getApplication();
		app.cachedMajors.remove(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// 累计软件使用总时间（秒）
		AppPreferences.getInstance();
		// Elapsed milliseconds since onResume are divided by 1000, dropping the remainder: a
		// screen shown for 2,500 ms adds 2 seconds to the stored total.
		AppPreferences.setAppUseTime(AppPreferences.getAppUseTime()
				+ (SystemClock.elapsedRealtime() - resumedAt) / 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		resumedAt = SystemClock.elapsedRealtime();
	}
}
