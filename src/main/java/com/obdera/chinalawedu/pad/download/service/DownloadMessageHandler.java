/*
 * Receives the download pipeline's messages. Because the handler is built in
 * DownloadService.onCreate, it runs on the main thread. Failures (-1, -2) stop every downloader
 * matching the cware and video id, broadcast "downloadUpdate" with cmd -1, and show a toast.
 * Completion (4, or 5 once the size is reached) marks the video downloaded, broadcasts cmd 4 and
 * raises the stored download counter. Message 6 writes paper.xml and timepoint.xml into the
 * current download folder, and message 9 starts the time point and HTML page fetches.
 */
package com.obdera.chinalawedu.pad.download.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.crypto.Md5Util;
import com.obdera.lib.device.DeviceUtil;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.course.fetch.HtmlPageTask;
import com.obdera.chinalawedu.pad.course.fetch.TimePointTask;
import com.obdera.chinalawedu.pad.player.paper.PaperXmlUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class DownloadMessageHandler extends Handler {
	final DownloadService service;

	DownloadMessageHandler(DownloadService service) {
		this.service = service;
	}

	public final void handleMessage(Message msg) {
		Map tempMap;
		String videoId;
		String cwareId;
		int taskIndex;
		Intent intent;
		Iterator iter;
		VideoDownloader tempDownloader;
		switch (msg.what) {
		case -1:
			tempMap = (Map) msg.obj;
			cwareId = (String) tempMap.get("cwareID");
			videoId = (String) tempMap.get("videoId");
			taskIndex = ((Integer) tempMap.get("index")).intValue();
			if (this.service.downloadTasks != null) {
				// Unlike DownloadCommandReceiver, this does not stop at the first match: every
				// task with the same cware id and video id is stopped.
				for (VideoDownloader tem : (List<VideoDownloader>) this.service.downloadTasks) {
					if ((tem.getCwareId().equals(cwareId)) && (tem.videoId.equals(videoId))) {
						tem.stop();
					}
				}
			}
			intent = new Intent();
			intent.setAction("downloadUpdate");
			intent.putExtra("cmd", -1);
			intent.putExtra("cwareID", cwareId);
			intent.putExtra("index", taskIndex);
			this.service.sendBroadcast(intent);
			ToastUtil.showToast(this.service.context, "下载失败");
			break;
		// Same handling as -1 with a different toast text.
		case -2:
			tempMap = (Map) msg.obj;
			cwareId = (String) tempMap.get("cwareID");
			videoId = (String) tempMap.get("videoId");
			taskIndex = ((Integer) tempMap.get("index")).intValue();
			if (this.service.downloadTasks != null) {
				iter = this.service.downloadTasks.iterator();
				while (iter.hasNext()) {
					tempDownloader = (VideoDownloader) iter.next();
					if ((tempDownloader.getCwareId().equals(cwareId)) && (tempDownloader.videoId.equals(videoId))) {
						tempDownloader.stop();
					}
				}
			}
			intent = new Intent();
			intent.setAction("downloadUpdate");
			intent.putExtra("cmd", -1);
			intent.putExtra("cwareID", cwareId);
			intent.putExtra("index", taskIndex);
			this.service.sendBroadcast(intent);
			ToastUtil.showToast(this.service.context, "SD卡存储空间不足");
			break;
		// Both files go into downloadDir, which at this point is still the folder of the course
		// DownloadLoopRunnable set last.
		case 6:
			String xmlTpye = AppConstants.appKey;
			String paperPath = new StringBuilder(String.valueOf(this.service.downloadDir)).append(File.separator)
					.append("paper.xml").toString();
			// The paper text comes from PaperKeyTask's message 6. AppConstants.appKey is passed
			// through as FileUtil.writeFile's third argument.
			FileUtil.writeFile(paperPath, (String) msg.obj, xmlTpye);

			String timePath = new StringBuilder(String.valueOf(this.service.downloadDir)).append(File.separator)
					.append("timepoint.xml").toString();
			File f2 = new File(timePath);
			// Writes pendingList, the list DownloadLoopRunnable gave to PaperKeyTask and
			// PaperKeyTask handed to parsePaper.
			PaperXmlUtil.writeTimeList(this.service.pendingList, f2);
			break;
		// Message 9 comes from PaperKeyTask when the paper could not be obtained. With no network
		// it does nothing.
		case 9:
			boolean netWork = NetworkUtil.isNetworkAvailable(this.service.context);
			if (netWork) {
				Map params = new HashMap();
				String Ptime = DateUtil.format(new Date());
				// The key is an MD5 of a fixed prefix followed by the same time string sent as
				// "Ptime", so both values must come from this one call.
				String Pkey = Md5Util.md5HexNoPad(new StringBuilder("PKEY_SALT_PLACEHOLDER").append(Ptime).toString());
				params.put("Pkey", Pkey);
				params.put("Ptime", Ptime);
				params.put("id", StringUtil.normalize(this.service.currentCourse.getEndTime()));
				params.put("pathurl", this.service.currentCourse.getStartTime());
				// TimePointTask and HtmlPageTask receive the same params map and both write into
				// the current download folder.
				new TimePointTask(this.service.downloadDir).execute(new Map[] { params });

				String platFormID = DeviceUtil.getDeviceId(this.service.app);
				HtmlPageTask hTask = new HtmlPageTask(this.service.currentCourse.getStartTime(), platFormID,
						this.service.downloadDir);
				hTask.execute(new Map[] { params });
			}
			break;
		case 4:
			intent = new Intent();
			tempMap = (Map) msg.obj;
			cwareId = (String) tempMap.get("cwareID");
			taskIndex = ((Integer) tempMap.get("index")).intValue();
			videoId = (String) tempMap.get("videoId");
			// The broadcast carries the task index, while the database is updated by cware id and
			// video id.
			this.service.progressDao.markDownloaded(cwareId, videoId);
			intent.setAction("downloadUpdate");
			intent.putExtra("cmd", 4);
			intent.putExtra("cwareID", cwareId);
			intent.putExtra("index", taskIndex);
			this.service.sendBroadcast(intent);
			// The counter is read through a static getter and written through the instance. A
			// failure is only logged and does not undo the completion already broadcast.
			try {
				AppPreferences.getInstance().setDownloadSql(AppPreferences.getDownloadSql() + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			tempMap = (Map) msg.obj;
			cwareId = (String) tempMap.get("cwareID");
			videoId = (String) tempMap.get("videoId");
			taskIndex = ((Integer) tempMap.get("index")).intValue();
			int downloadSize = ((Integer) tempMap.get("downloadSize")).intValue();
			int size = ((Integer) tempMap.get("size")).intValue();
			// For example, downloadSize 500 with size 500 is handled as completion, the same as
			// message 4. The map fields are read a second time here, with the same values.
			if (downloadSize >= size) {
				intent = new Intent();
				tempMap = (Map) msg.obj;
				cwareId = (String) tempMap.get("cwareID");
				taskIndex = ((Integer) tempMap.get("index")).intValue();
				videoId = (String) tempMap.get("videoId");
				this.service.progressDao.markDownloaded(cwareId, videoId);
				intent.setAction("downloadUpdate");
				intent.putExtra("cmd", 4);
				intent.putExtra("cwareID", cwareId);
				intent.putExtra("index", taskIndex);
				this.service.sendBroadcast(intent);
				try {
					AppPreferences.getInstance().setDownloadSql(AppPreferences.getDownloadSql() + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// progress is written to the database only every fifth update
				DownloadService owner = this.service;
				// updateCount is one field on the service, shared by all downloads. Progress from
				// several tasks therefore advances the same counter.
				owner.updateCount = (owner.updateCount + 1);
				if (this.service.updateCount > 4) {
					this.service.progressDao.updateDownloadSize(cwareId, videoId, downloadSize);
					this.service.updateCount = 0;
				}
				intent = new Intent();
				intent.setAction("downloadUpdate");
				intent.putExtra("cmd", 5);
				intent.putExtra("cwareID", cwareId);
				intent.putExtra("index", taskIndex);
				intent.putExtra("downloadSize", downloadSize);
				intent.putExtra("size", size);
				// The progress broadcast is sent only when the application reports isPaid. The
				// database write above happens either way.
				if (this.service.app.isPaid()) {
					this.service.sendBroadcast(intent);
				}
			}
			break;
		}
	}
}
