/*
 * Service that starts UpdateWorker on a new thread when started with "updateExam" true, and
 * otherwise stops itself. onCreate creates the UpdateHandler and ExamDataLoader and registers a
 * receiver for "updatingPaper" broadcasts. That receiver reacts only to cmd 0: it sets updating,
 * broadcasts "updatePaper" with cmd -1 and stops the service. onDestroy unregisters the receiver.
 * The service does not support binding.
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.obdera.chinalawedu.pad.app.ui.ModelApplication;

public class UpdateService extends Service {
	public static String defaultCmd = "-2";
	UpdateHandler examUpdater;
	Boolean updating = false;
	ExamDataLoader progressNotifier;
	ModelApplication app;
	private CMDReceiver cmdReceiver;

	public static class CMDReceiver extends BroadcastReceiver {
		final UpdateService service;

		public CMDReceiver(UpdateService service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "cmd" extra reads as -1, so such broadcasts are ignored.
			int cmd = intent.getIntExtra("cmd", -1);
			if (cmd == 0) {
				service.updating = true;
				Intent intent2 = new Intent();
				intent2.setAction("updatePaper");
				intent2.putExtra("cmd", -1);
				service.sendBroadcast(intent2);
				service.stopSelf();
			}

		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (ModelApplication) getApplicationContext();
		examUpdater = new UpdateHandler(this, (byte) 0);
		cmdReceiver = new CMDReceiver(this);
		IntentFilter intenttiveFilter = new IntentFilter();
		intenttiveFilter.addAction("updatingPaper");
		registerReceiver(cmdReceiver, intenttiveFilter);
		progressNotifier = new ExamDataLoader(this);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver in onCreate; without it the receiver would outlive the
		// service.
		unregisterReceiver(cmdReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which the system can pass when it restarts the service, stops the service
		// instead of starting a worker.
		if (intent != null) {
			Boolean needUpdate = intent.getBooleanExtra("updateExam", false);
			if (needUpdate) {
				Thread thread = new Thread(new UpdateWorker(this, (byte) 0));
				thread.start();
			} else {
				stopSelf();
			}
		} else {
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
