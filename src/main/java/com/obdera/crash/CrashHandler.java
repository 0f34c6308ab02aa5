/*
 * Lazily created singleton handler for uncaught exceptions. init saves the current default handler
 * and installs this one, and each uncaught exception is logged with the thread name and package,
 * then passed on to the saved handler.
 */
package com.obdera.crash;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交给系统默认的处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/** 登记为当前的默认未捕获异常处理器 */
	public void init(Context context) {
		this.context = context;
		// The check stops a second init from saving this handler as its own default, which would
		// make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in " + thread.getName() + " ("
				+ (context == null ? "" : context.getPackageName()) + ")", ex);
		// Without a saved handler the exception is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
