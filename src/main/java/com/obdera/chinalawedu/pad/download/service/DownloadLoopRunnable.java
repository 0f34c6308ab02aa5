/*
 * Runs the download queue on a background thread started by DownloadService. Each pass takes the
 * head of the application's course list and makes it the current course. It resolves and creates
 * the download folder, starts PaperKeyTask with a fresh pending list, and then starts a
 * VideoDownloader registered in the service's task list. The course is then removed from the queue
 * and its downloader is cleaned up. When the queue is empty the service stops itself.
 */
package com.obdera.chinalawedu.pad.download.service;

import android.os.Message;

import com.obdera.html.UrlResolver;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.course.playback.ChapterItem;
import com.obdera.chinalawedu.pad.download.paper.PaperKeyTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class DownloadLoopRunnable implements Runnable {
	final DownloadService service;

	DownloadLoopRunnable(DownloadService service) {
		this.service = service;
	}

	public final void run() {
		// The loop re-reads the shared course list on every pass. When cancelDownloads clears that
		// list, the loop exits after its current pass.
		while (this.service.app.getCourseList().size() > 0) {
			ChapterItem downloadCourse = (ChapterItem) this.service.app.getCourseList().get(0);
			this.service.app.setCourse(downloadCourse);
			// If setCourse leaves no course object, or no download path is stored, nothing is
			// downloaded, but the course is still removed below so the loop cannot spin on it.
			if (this.service.app.getCourseObject() != null) {
				this.service.currentCourse = this.service.app.getCourseObject();
				int index = this.service.currentCourse.getSortOrder();
				String videoType = this.service.currentCourse.getTitle();
				this.service.downloadDir = this.service.progressDao.getDownloadPath(
						this.service.currentCourse.getRemark(), this.service.currentCourse.getEndTime());
				Map tempMap;
				Message msg;
				if (StringUtil.isNotEmpty(this.service.downloadDir)) {
					// a stored file path is cut back to its directory
					if (this.service.downloadDir.contains("videofile.dat")) {
						// For example, "/sdcard/a/12/videofile.dat" becomes "/sdcard/a/12".
						this.service.downloadDir = this.service.downloadDir.substring(0,
								this.service.downloadDir.lastIndexOf("/"));
					}
					FileUtil.createDir(this.service.downloadDir);

					// A new list is created for every course, and DownloadMessageHandler later
					// writes this same list to timepoint.xml. It has to exist before PaperKeyTask
					// starts, because the task is given this reference.
					this.service.pendingList = new ArrayList();
					new Thread(new PaperKeyTask(this.service.downloadHandler, this.service.currentCourse.getEndTime(),
							this.service.currentCourse.getRemark(), this.service.pendingList)).start();
					try {
						String downloadUrl = UrlResolver.resolve(videoType);
						VideoDownloader downloader = new VideoDownloader(index, this.service.currentCourse.getRemark(),
								this.service.currentCourse.getEndTime(), downloadUrl,
								new File(this.service.downloadDir), "videofile.mp4", this.service.downloadHandler,
								this.service.context);
						// The downloader is added to downloadTasks before download() is called.
						// That way the command receiver, the network handler and the failure
						// handler can find and stop it.
						this.service.downloadTasks.add(downloader);
						downloader.download();
					} catch (Exception e) {
						// If URL resolution or the downloader fails, message -1 carries cwareID,
						// index and videoId. The handler then stops the matching tasks and
						// broadcasts the failure.
						tempMap = new HashMap();
						tempMap.put("cwareID", this.service.currentCourse.getRemark());
						tempMap.put("index", Integer.valueOf(index));
						tempMap.put("videoId", this.service.currentCourse.getEndTime());
						msg = new Message();
						msg.obj = tempMap;
						msg.what = -1;
						this.service.downloadHandler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}
			this.service.app.getCourseList().remove(downloadCourse);
			cleanupExistingTask(downloadCourse);
		}
		this.service.stopSelf();
	}

	/**
	 * Removes the first downloader whose cware id and video id match the finished course, then
	 * waits one second before the next course starts.
	 */
	private void cleanupExistingTask(ChapterItem targetTask) {
		if (this.service.downloadTasks != null) {
			try {
				Iterator iter = this.service.downloadTasks.iterator();
				VideoDownloader task;
				while (iter.hasNext()) {
					task = (VideoDownloader) iter.next();
					if ((task.getCwareId().equals(targetTask.getRemark()))
							&& (task.videoId.equals(targetTask.getEndTime()))) {
						// The loop breaks right after removing the task, so the iterator is not
						// advanced over the changed list.
						this.service.downloadTasks.remove(task);
						break;
					}
				}
				// The one-second pause happens whether or not a matching task was found.
				Thread.sleep(1000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
