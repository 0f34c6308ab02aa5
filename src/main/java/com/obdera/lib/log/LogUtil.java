package com.obdera.lib.log;

import android.util.Log;

/**
 * 日志工具类，debugEnabled 为 false 时不输出
 */
public final class LogUtil {

	public static boolean debugEnabled = false;

	public static void log(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (debugEnabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
