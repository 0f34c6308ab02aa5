/*
 * Android service that owns the download state. onCreate sets up the message handler, the task
 * list and the DAO, registers a receiver for "download" commands and one for connectivity changes,
 * and starts DownloadLoopRunnable, which works through the application's course queue and stops
 * the service when it is empty. Worker threads and receivers read and change the package-private
 * fields directly. downloadDir, currentCourse and pendingList always describe the course the loop
 * picked last.
 */
package com.obdera.chinalawedu.pad.download.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.course.database.DownloadDao;
import com.obdera.chinalawedu.pad.course.playback.ChapterItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadService extends Service {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while the service is alive.
	 */
	public static DownloadService instance;
	String downloadDir;
	ChapterItem currentCourse;
	ModelApplication app;
	Context context;
	DownloadDao progressDao;
	/**
	 * Counts progress messages between database writes; DownloadMessageHandler resets it to 0 on
	 * each write.
	 */
	int updateCount = 0;
	DownloadMessageHandler downloadHandler;
	/**
	 * Holds every VideoDownloader started by the loop; the loop's cleanup removes one after its
	 * course finishes.
	 */
	List downloadTasks;
	List pendingList;
	private DownloadCommandReceiver commandReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Stops the first downloader matching the current course's cware id and sort order. It then
	 * clears the current course and the whole queue, which makes DownloadLoopRunnable leave its
	 * loop and stop the service.
	 */
	public final void cancelDownloads() {
		if ((this.app.getCourseObject() != null) && (this.downloadTasks != null)) {
			Iterator iter = this.downloadTasks.iterator();
			while (iter.hasNext()) {
				VideoDownloader task = (VideoDownloader) iter.next();
				if ((task.getCwareId().equals(this.app.getCourseObject().getRemark()))
						&& (task.getIndex() == this.app.getCourseObject().getSortOrder())) {
					task.stop();
					break;
				}
			}
		}
		this.app.setCourse(null);
		this.app.getCourseList().clear();
	}

	public void onCreate() {
		super.onCreate();
		this.app = ((ModelApplication) getApplicationContext());
		this.context = this;
		this.commandReceiver = new DownloadCommandReceiver(this);
		this.downloadHandler = new DownloadMessageHandler(this);
		this.downloadTasks = new ArrayList();
		instance = this;
		this.progressDao = new DownloadDao();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("download");
		// The "download" action delivers commands to DownloadCommandReceiver; only cmd 6 is acted
		// on there.
		registerReceiver(this.commandReceiver, intentFilter);

		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(this.networkReceiver, networkFilter);

		// The loop starts only after the handler, task list and DAO are set up above, since it
		// uses all three.
		DownloadLoopRunnable loopRunnable = new DownloadLoopRunnable(this);
		new Thread(loopRunnable).start();
	}

	public void onDestroy() {
		unregisterReceiver(this.commandReceiver);
		unregisterReceiver(this.networkReceiver);
		instance = null;
		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Field initializers run when the service object is constructed, so this receiver already
	 * exists when onCreate registers it.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
}
