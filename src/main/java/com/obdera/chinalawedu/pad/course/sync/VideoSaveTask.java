/*
 * Replaces one course's cached videos and video parts with a fresh set inside a single database
 * transaction. The constructor takes the "videos" and "videoParts" lists out of the supplied map.
 * run deletes the course's existing parts and videos, then encrypts each video's cover image,
 * video URL and page URL with AesUtil under AppConstants.appKey and inserts it. It then saves the
 * parts, commits, and signals the handler with message 8.
 */
package com.obdera.chinalawedu.pad.course.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obdera.lib.util.StringUtil;
import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.course.database.CourseVideoDao;
import com.obdera.chinalawedu.pad.course.database.VideoPartDao;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.crypto.AesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 视频保存的线程类
 */
public final class VideoSaveTask implements Runnable {

	private Context context;
	// 结果集处理的Handler对象
	private Handler handler;
	// 数据缓存结果集
	private List videos;
	private ArrayList videoParts;
	// 课程编号
	private String courseId;
	// 数据库访问Dao.
	private CourseVideoDao videoDao;
	// 数据库访问Dao.
	private VideoPartDao partDao;
	// 数据库对象.
	private SQLiteDatabase database;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            应用上下文环境
	 * @param handler
	 *            结果集处理的Handler对象
	 * @param map
	 *            数据缓存结果集
	 * @param courseId
	 *            课程编号
	 */
	public VideoSaveTask(final Context context, final Handler handler,
			HashMap map, final String courseId) {
		this.context = context;
		this.handler = handler;
		// Both keys are read once here; if "videos" is absent, run fails with a
		// NullPointerException when it iterates.
		this.videos = (List) map.get("videos");
		this.videoParts = (ArrayList) map.get("videoParts");
		this.courseId = courseId;
		videoDao = new CourseVideoDao();
		partDao = new VideoPartDao();
		database = CacheDatabase.getDatabase();
	}

	@Override
	/**
	 * 保存
	 */
	public void run() {
		String cwcode = "";
		String vurl = "";
		String ppturl = "";
		// Deletes come before inserts so the course ends up holding only the new rows, not a mix
		// of old and new.
		database.beginTransaction();
		// 删除课程的所有视频片段信息.
		partDao.deleteVideoParts(courseId);
		// 删除视频
		videoDao.deleteVideosByCware(courseId);
		for (Iterator iterator = videos.iterator(); iterator.hasNext();) {
			PlaybackState video = (PlaybackState) iterator.next();
			// Reset for each video so a failed encryption stores "" instead of the previous
			// video's encrypted value.
			cwcode = vurl = ppturl = "";
			try {
				cwcode = AesUtil.encrypt(AppConstants.appKey,
						video.getCoverImage());
				vurl = AesUtil.encrypt(AppConstants.appKey,
						video.getVideoUrl());
				// An empty page URL is stored as "" without being encrypted.
				ppturl = StringUtil.isEmpty(video.getPageUrl()) ? "" : AesUtil.encrypt(AppConstants.appKey,
						video.getPageUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The PlaybackState objects in the caller's list are changed in place, so they hold
			// the encrypted values after run.
			video.setCoverImage(cwcode);
			video.setVideoUrl(vurl);
			video.setPageUrl(ppturl);
			videoDao.insertVideo(video, courseId);
		}
		// 保存课件中视频分段信息.
		partDao.saveVideoParts(videoParts, courseId);
		database.setTransactionSuccessful();
		database.endTransaction();
		// Sent only after the commit, so whatever handles message 8 sees the saved rows.
		handler.sendEmptyMessage(8);
	}

}
