/*
 * Shows the watch history for the current subject: a heading with the course name, the total study
 * time split into hours, minutes and seconds, and a grid of records through WatchProgressAdapter.
 * onCreate loads records from HistoryDao. On first login it creates a HistoryRepository and starts
 * HistoryLoadThread; otherwise it draws the records, or shows a toast and finishes if there are
 * none. onRestart reloads the records and redraws. openPlayer builds the Player launch bundle from
 * a courseware's video list and its HistoryDao courseware info.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.course.adapter.WatchProgressAdapter;
import com.obdera.chinalawedu.pad.course.history.HistoryRepository;
import com.obdera.chinalawedu.pad.course.database.CourseVideoDao;
import com.obdera.chinalawedu.pad.course.database.DownloadDao;
import com.obdera.chinalawedu.pad.course.database.HistoryDao;
import com.obdera.chinalawedu.pad.course.playback.CourseInfo;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.chinalawedu.pad.player.ui.Player;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity {
	private Button clearButton;
	private View.OnClickListener clickListener = new HistoryFinishListener(this);

	private TextView totalTimeView;
	private GridView gridView;

	private TextView countView;

	HistoryRepository syncManager;

	HistoryDao recordDao;

	DownloadDao courseWareDao;
	ModelApplication app;
	/**
	 * Filled from app.getCourseId() in onCreate and passed as the first argument to every
	 * HistoryDao history and study-time query here.
	 */
	String userId;
	ArrayList records;
	private WatchProgressAdapter adapter;

	CourseVideoDao videoDao;
	Handler handler;
	private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(
			this);

	/**
	 * Needs the views, app, recordDao, userId and records that onCreate assigns, so it must not
	 * run before them.
	 */
	final void refreshView() {
		countView.setText(app.getCourseName() + " 听课记录");

		// The DAO total is divided by 1000 with integer division, so any remainder under 1000 is
		// dropped.
		int totalSeconds = recordDao.getTotalStudyTime(userId,
				this.app.getMajorId()) / 1000;

		TextView totalTimeView = this.totalTimeView;
		StringBuilder str = new StringBuilder("此科目听课总时长");
		// 初始话分
		int hours = 0;
		int minutes = 0;
		int seconds = 0;
		// 计算 H M S
		if (totalSeconds >= 60) {
			minutes = totalSeconds / 60;
			seconds = totalSeconds % 60;
		} else {
			seconds = totalSeconds;
		}
		if (minutes >= 60) {
			hours = minutes / 60;
			minutes = minutes % 60;
		}
		// 拼接字符
		StringBuffer sb = new StringBuffer();
		if (hours > 0) {
			sb.append("<font color=#E05A39 >  " + hours + " </font>" + "小时");
		}
		if (minutes > 0) {
			sb.append("<font color=#E05A39 >  " + minutes + " </font>" + "分");
		}
		// Seconds appear only when the whole total is under 60. So 3725 shows "1小时 2分" with the 5
		// seconds dropped, 3600 shows only "1小时", and 0 shows "0秒".
		if (seconds >= 0 && totalSeconds < 60) {
			sb.append("<font color=#E05A39 >  " + seconds + " </font>" + "秒");
		}
		// Html.fromHtml turns the font tags into coloured number spans after the fixed prefix.
		totalTimeView.setText(Html.fromHtml(str.append(sb.toString()).toString()));

		// A new adapter is built on every refresh, so the grid always shows the current records
		// list.
		adapter = new WatchProgressAdapter(this, records);
		gridView.setAdapter(adapter);
	}

	/**
	 * 打开播放器播放所选课件中的视频
	 */
	static void openPlayer(HistoryActivity activity, int cwId, String videoId) {
		// Each video in the list carries its history for the current major, and the list goes to
		// the player as a Serializable.
		ArrayList videos = activity.videoDao.loadVideoListWithHistory(String.valueOf(cwId),
				AppConstants.appKey, activity.app.getMajorId());
		CourseInfo cware = activity.recordDao.getCwareInfo(String.valueOf(cwId));
		// The index from indexOfId is used to read the start video's length. An empty list
		// shows a toast instead of opening the player.
		if (videos != null && videos.size() > 0) {
			int index = CourseVideoDao.indexOfId(videos, videoId);
			Intent intent = new Intent(activity, Player.class);
			Bundle bundle = new Bundle();
			bundle.putInt("index", index);
			bundle.putString("cwID", cware.getCwId());
			bundle.putString("cwareID", cware.getCwareId());
			bundle.putString("cName", cware.getCwareName());
			bundle.putString("cwareUrl", cware.getCwareUrl());
			bundle.putSerializable("videos", videos);
			bundle.putInt("length", ((PlaybackState) videos.get(index)).getTotalSeconds());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			ToastUtil.showToast(activity, R.string.course_no_video);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_history);

		clearButton = (Button) findViewById(R.id.btn_finish);
		totalTimeView = (TextView) findViewById(R.id.total_time);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		countView = (TextView) findViewById(R.id.video_count);

		this.app = (ModelApplication) getApplicationContext();
		this.recordDao = new HistoryDao();
		this.videoDao = new CourseVideoDao();
		this.courseWareDao = new DownloadDao();
		userId = this.app.getCourseId();

		// 监听事件
		clearButton.setOnClickListener(clickListener);
		gridView.setOnItemClickListener(itemClickListener);

		handler = new HistoryHandler(this);
		records = recordDao.getHistoryList(userId, app.getMajorId());
		// On first login the locally loaded records are neither drawn nor checked for emptiness
		// here, and the activity stays open while HistoryLoadThread runs.
		if (app.isFirstLogin()) {
			syncManager = new HistoryRepository(app);
			new HistoryLoadThread(this).start();

		} else {
			if (!records.isEmpty()) {
				refreshView();
			} else {
				ToastUtil.showToast(this, "没有听课记录");
				this.finish();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Unlike onCreate, an empty list here is drawn as an empty grid and does not close the
		// activity.
		records = recordDao.getHistoryList(userId, app.getMajorId());
		refreshView();
	}
}
