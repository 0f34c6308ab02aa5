/*
 * Runs DbUpdater's upgrade steps off the calling thread for stored versions 1 to 14. It opens a
 * transaction on the owner's database, runs the script, copies download_temp, reloads the class
 * sequence, marks success, clears both media checks and sends message 22. Any exception sends 1,
 * and endTransaction always runs in finally.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.database.SQLException;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Handler;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

/**
 * 升级线程
 */
final class UpdateThread extends Thread {
	private final Handler handler;

	@Override
	public final void run() {
		try {
			this.owner.database.beginTransaction();
			this.owner.runSqlScript();// 执行数据库变更语句
			this.owner.migrateDownloadTemp();
			this.owner.courseHelper.reloadClassSequence();
			this.owner.database.setTransactionSuccessful();
			AppPreferences.getInstance().clearMediaCheck();
			AppPreferences.getInstance().clearDownloadMediaCheck();
			this.handler.sendEmptyMessage(22);
		} catch (SQLiteDiskIOException e) {
			e.printStackTrace();
			this.handler.sendEmptyMessage(1);
		} catch (SQLException e) {
			e.printStackTrace();
			this.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
			this.handler.sendEmptyMessage(1);
		} finally {
			this.owner.database.endTransaction();
		}
	}

	/**
	 * The owner supplies the database and helpers that run uses, and the handler receives the
	 * result message.
	 */
	UpdateThread(DbUpdater updater, Handler handler2) {
		super();
		this.owner = updater;
		handler = handler2;
	}
	final DbUpdater owner;
}
