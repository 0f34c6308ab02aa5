/*
 * Drives the exam-center screen of CenterPaperActivity. The constructor attaches this object as
 * click listener to the title button, record, continue and info views and as item listener to the
 * center list, then immediately requests the center list for the current course through
 * CenterSyncTask. When showPaperList is given the centers, it fills the list with a
 * SelectableTextAdapter and hands the selected Center to the presenter; list taps update
 * selectedIndex and repeat that hand-off. Download progress arrives as "updatePaper" broadcasts
 * handled by DownloadReceiver, which writes into statusView, so registerReceiver has to be called
 * for those updates to show and must precede unregisterReceiver.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;
import com.obdera.chinalawedu.pad.app.dialog.PurchasePrompt;
import com.obdera.chinalawedu.pad.exam.adapter.SelectableTextAdapter;
import com.obdera.chinalawedu.pad.exam.data.PaperDao;
import com.obdera.chinalawedu.pad.exam.entity.Center;
import com.obdera.chinalawedu.pad.exam.entity.Paper;
import com.obdera.chinalawedu.pad.exam.task.CenterSyncTask;
import com.obdera.chinalawedu.pad.exam.task.ExamPrefs;
import com.obdera.chinalawedu.pad.exam.task.UpdateService;
import com.obdera.chinalawedu.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinalawedu.pad.exam.ui.ExamActivity;
import com.obdera.chinalawedu.pad.exam.ui.RecordActivity;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CenterController implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	CenterPaperActivity activity;
	ModelApplication application;
	CenterPaperPresenter listener;
	private Button backButton;
	private DownloadReceiver receiver;
	private IntentFilter filter;
	private Handler handler;
	private View emptyView;
	private ListView listView;
	private View recordView;
	private PaperDao paperDao;
	/**
	 * Position of the highlighted center, reset to 0 by every loadPaper and passed to
	 * RecordActivity as "position".
	 */
	private int selectedIndex = 0;
	TextView statusView;

	public CenterController(CenterPaperActivity activity, Handler handler,
			ModelApplication application, CenterPaperPresenter listener) {
		this.activity = activity;
		this.handler = handler;
		this.application = application;
		this.listener = listener;
		this.paperDao = new PaperDao();

		this.emptyView = activity.findViewById(R.id.textView1);
		this.backButton = ((Button) activity.findViewById(R.id.titlebarButton));
		this.backButton.setOnClickListener(this);
		this.listView = ((ListView) activity.findViewById(R.id.cpaper_list));
		this.listView.setOnItemClickListener(this);
		this.recordView = activity.findViewById(R.id.record);
		this.recordView.setOnClickListener(this);
		activity.findViewById(R.id.bt_continue).setOnClickListener(
				this);
		activity.findViewById(R.id.info).setOnClickListener(
				this);
		this.statusView = ((TextView) activity.findViewById(R.id.status));

		// Runs after all view lookups because a sync result or a failure message may touch
		// emptyView, listView and statusView.
		loadPaper(application.getCourseId());
	}

	/**
	 * Walks the running services the system reports (at most 30, the cap passed to
	 * getRunningServices) and returns true at the first one whose class name equals className; an
	 * empty list or no match gives false.
	 */
	private boolean isServiceRunning(String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = activityManager
				.getRunningServices(0x1e);
		int i = 0;
		while (true) {
			if (i >= list.size())
				break;
			if (className.equals(list.get(i).service
					.getClassName())) {
				isRunning = true;
				break;
			}
			i++;
		}
		return isRunning;
	}

	/**
	 * Listens only for the "updatePaper" action; the receiver is kept in a field so
	 * unregisterReceiver can remove the same instance.
	 */
	public final void registerReceiver() {
		this.receiver = new DownloadReceiver(this);
		this.filter = new IntentFilter();
		this.filter.addAction("updatePaper");
		this.activity.registerReceiver(this.receiver, this.filter);
	}

	/**
	 * Resets the selection first, then hides the loading state if no course is chosen; otherwise
	 * it shows content and either starts a sync or, with no network, shows a toast and posts
	 * message 21 to the handler instead.
	 */
	public final void loadPaper(String courseId) {
		selectedIndex = 0;
		if (courseId == null) {
			activity.hideLoading();
		} else {
			activity.showContent();
			if (NetworkUtil.isNetworkAvailable(activity)) {
				Map map = new HashMap();
				// Day-precision text with zero-padded month and day; the same value is sent as
				// "time" and hashed into "pkey", so both must come from this one string.
				String time = new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date());
				// request key: hash of today's date plus the shared salt
				String pkey = Md5Util.md5Hex(time + "PKEY_SALT_PLACEHOLDER");
				map.put("courseID", courseId);
				// updateTime is sent empty and userID carries the major id from the application.
				map.put("updateTime", "");
				map.put("pkey", pkey);
				map.put("time", time);
				map.put("userID", application.getMajorId());
				map.put("platformSource", "7");
				// The request map is the task's only parameter; the handler and the first-login
				// flag go to its constructor.
				new CenterSyncTask(this.activity, this.handler,
						this.application.isFirstLogin()).execute(new Map[] { map });
			} else {
				ToastUtil.showToast(activity, R.string.check_network);
				handler.sendEmptyMessage(21);
			}
		}
	}

	/**
	 * For a non-empty list selectedIndex must be a valid position, which holds after loadPaper
	 * sets it to 0. The adapter is rebuilt on every call and the selection is re-applied after
	 * setAdapter so the highlight matches the Center handed to the presenter.
	 */
	public final void showPaperList(ArrayList paperList) {
		if (!paperList.isEmpty()) {
			Center center = (Center) paperList.get(selectedIndex);
			listener.loadCenter(center);
			this.emptyView.setVisibility(View.GONE);
		} else {
			activity.hideLoading();
			this.emptyView.setVisibility(View.VISIBLE);
		}
		SelectableTextAdapter adapter = new SelectableTextAdapter(
				this.activity, paperList);
		listView.setAdapter(adapter);
		adapter.setSelectedIndex(selectedIndex);
	}

	/**
	 * Passes the receiver stored by registerReceiver, so it only works after that call.
	 */
	public final void unregisterReceiver() {
		activity.unregisterReceiver(this.receiver);
	}

	@Override
	public final void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Back: on first login it resets pageIndex and opens MySubjectActivity only when
		// MainActivity.isFromSplash is set; otherwise it opens MajorActivity. Both paths finish
		// this activity and apply the down-out animation on its parent, which must exist.
		case R.id.titlebarButton:
			if (application.isFirstLogin()) {
				application.pageIndex = 0;
				if (MainActivity.isFromSplash) {
					intent = new Intent(this.activity,
							MySubjectActivity.class);
					activity.startActivity(intent);
				}
				activity.finish();
				activity.getParent().overridePendingTransition(0, R.anim.activity_down_out);
			} else {
				intent = new Intent();
				intent.setClass(activity, MajorActivity.class);
				activity.startActivity(intent);
				activity.finish();
				activity.getParent().overridePendingTransition(0, R.anim.activity_down_out);
			}
			break;
		// Record: opens RecordActivity only when PaperDao reports a stored score for this course
		// and major, passing the current list position.
		case R.id.record:
			com.umeng.a.a_2.a(activity, "302");
			if (!paperDao.hasScore(application.getCourseId(),
					application.getMajorId())) {
				ToastUtil.showToast(activity, R.string.no_result);
			} else {
				intent = new Intent(activity, RecordActivity.class);
				intent.putExtra("record", true);
				intent.putExtra("position", selectedIndex);
				activity.startActivity(intent);
			}
			break;
		// Continue: the last exam is read from ExamPrefs under key
		// "lastExam-<majorId>-<courseId>", stored as "<centerId>-<paperId>". For major 5 and
		// course 12 the key is "lastExam-5-12", and a value "3-40" gives centerId "3" and paperId
		// "40". An empty value shows no_paper; a value without a dash does nothing.
		case R.id.bt_continue:
			com.umeng.a.a_2.a(activity, "301");
			String currentCourseId = application.getCourseId();
			String paperInfo = new ExamPrefs(this.activity)
					.getValue("lastExam" + "-" + application.getMajorId() + "-" + currentCourseId);
			if (!"".equals(paperInfo)) {
				if (paperInfo.contains("-")) {
					String paperInfoArray[] = paperInfo.split("-");
					String centerId = paperInfoArray[0];
					String paperId = paperInfoArray[1];
					Center center = paperDao.getCenter(currentCourseId,
							centerId ,application.getMajorId());
					Paper paper = paperDao.getPaper(centerId, paperId);
					String centerName = center.getName();
					String paperName = paper.getPaperName();
					if ((centerName != null) && (paperName != null)) {
						// The downloaded paper is expected at
						// <filesDir>/<courseId>/<centerId>-<paperId>, so the exam opens only when
						// that file is present; otherwise paper_not_downloaded is shown.
						File file = new File(this.activity.getFilesDir()
								.getAbsolutePath()
								+ "/"
								+ currentCourseId
								+ "/"
								+ paperInfo);
						if (file.exists()) {
							intent = new Intent(this.activity,
									ExamActivity.class);
							intent.putExtra("centerName", center.getName());
							intent.putExtra("centerId", center.getCenterId());
							intent.putExtra("paperName", paper.getPaperName());
							intent.putExtra("paperId", paper.getPaperId());
							intent.putExtra("cmd", 0);
							intent.putExtra("paperViewId", paper.getPaperViewId());
							activity.startActivity(intent);
						} else {
							ToastUtil.showToast(activity, R.string.paper_not_downloaded);
						}
					} else {
						ToastUtil.showToast(activity, R.string.no_paper);
					}
				}
			} else {
				ToastUtil.showToast(activity,  R.string.no_paper);
			}
			break;
		// Info: users who are not on first login get a purchase check. Others, when online, start
		// UpdateService with "updateExam" if none is running; if one is running, the toast shown
		// depends on whether the current course id equals UpdateService.defaultCmd.
		case R.id.info:
			com.umeng.a.a_2.a(activity, "303");
			if (!application.isFirstLogin()) {
				new PurchasePrompt(this.activity).checkPurchase();
			} else {
				if (NetworkUtil.isNetworkAvailable(activity)) {
					boolean isUpdateServiceRunning = isServiceRunning(UpdateService.class
							.getName());
					if (!isUpdateServiceRunning) {
						intent = new Intent(activity, UpdateService.class);
						intent.putExtra("updateExam", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startService(intent);
					} else if (application.getCourseId().equals(
							UpdateService.defaultCmd)) {
						ToastUtil.showToast(activity, "\u6b63\u5728\u66f4\u65b0\uff0c\u8bf7\u7a0d\u5019");
					} else {
						ToastUtil.showToast(activity,
								R.string.download_other_course);
					}
				} else {
					ToastUtil.showToast(activity, R.string.check_network);
				}
			}
			break;
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Stores the tapped position so a later Record tap and list rebuild use the same center,
		// then highlights it and hands its Center to the presenter.
		selectedIndex = position;
		((SelectableTextAdapter) parent.getAdapter())
				.setSelectedIndex(position);
		Center center = (Center) ((Adapter) parent.getAdapter())
				.getItem(position);
		listener.loadCenter(center);
	}

	/**
	 * Static nested receiver holding an explicit controller reference, through which it reads
	 * application, activity and statusView.
	 */
	public static class DownloadReceiver extends BroadcastReceiver {
		final CenterController controller;

		public DownloadReceiver(CenterController controller) {
			this.controller = controller;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores every broadcast unless the current course id equals
			// UpdateService.defaultCmd. The "cmd" extra picks the reaction: -1 (also used when the
			// extra is absent) relays an "updatingPaper" broadcast with cmd 0 and shows an error
			// toast, 1 marks finished, 2 shows progress with the "courseName" extra, 3 shows
			// checking; other values do nothing.
			if (controller.application.getCourseId().equals(
					UpdateService.defaultCmd)) {
				switch (intent.getIntExtra("cmd", -1)) {
				case -1:
					// The incoming intent is replaced here, so the relayed broadcast carries only
					// cmd 0 and its action.
					intent = new Intent();
					intent.putExtra("cmd", 0);
					intent.setAction("updatingPaper");
					controller.activity.sendBroadcast(intent);
					Toast.makeText(context, R.string.download_exam_error,
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					controller.statusView
							.setText(R.string.download_exam_finished);
					Toast.makeText(context, R.string.download_exam_finished,
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					String courseName = intent.getStringExtra("courseName");
					controller.statusView.setText("\u6b63\u5728\u66f4\u65b0:" + courseName);
					break;
				case 3:
					controller.statusView.setText(R.string.checking);
					break;
				}
			}
		}
	}
}
