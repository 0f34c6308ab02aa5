/*
 * Drives MainActivity's UI from messages. Codes 0 and 8 rebuild and show the video list, and 1
 * replaces the stored videos of the current courseware through a background VideoSaveTask. Code 17
 * hides the download panel, 18 shows course groups and starts loading the current course, and any
 * other code is ignored.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.HashMap;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.course.sync.VideoSaveTask;
import com.obdera.chinalawedu.pad.download.activate.zip.ZipPackageLoader;

final class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 8: {
			activity.loadVideos();
			activity.showVideoList();
			activity.refreshVideoList();
			activity.locateLastVideo();
			activity.hideLoading();
			break;
		}
		case 1: {
			HashMap<String, Object> loadResult = (HashMap<String, Object>) msg.obj;
			if (loadResult.get("videos") != null) {
				// Old videos for this courseware are deleted before the save thread starts, so the
				// new list replaces them rather than merging; the cware id is passed as a fresh
				// String copy.
				activity.courseDao.deleteVideosByCware(activity.course.getCwareId());
				new Thread(new VideoSaveTask(activity.context, activity.handler,
						loadResult, new String(activity.course.getCwareId())))
						.start();
			} else {
				activity.showEmptyView();
			}
			break;
		}
		case 17: {
			// Checking visibility first keeps a repeated message from replaying the slide-out
			// animation on a panel that is already hidden.
			if (activity.downloadPanel.getVisibility() == View.VISIBLE) {
				activity.downloadPanel.setVisibility(View.GONE);
				activity.downloadPanel.startAnimation(AnimationUtils
						.loadAnimation(activity, R.anim.push_bottom_out));
			}
			break;
		}
		case 18: {
			activity.loadingBar.setVisibility(View.GONE);
			// A null payload only hides the loading bar and leaves the course views untouched.
			if (msg.obj != null) {
				MainActivity.showGroups(activity,
						(HashMap<String, Object>) msg.obj);
				MainActivity.loadCurrentCourse(activity);
				MainActivity.showCourseInfo(activity);
				MainActivity.requestCourseData(activity);
				// showExpiredDialog runs only when zip files are present.
				if (ZipPackageLoader.hasZipFiles()) {
					MainActivity.showExpiredDialog(activity);
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
