/*
 * Tabbed home screen built on ActivityGroup. Each content tab clears contentContainer, starts its
 * screen through LocalActivityManager under a fixed id, and adds that window's decor view.
 * Settings opens as a separate activity for result, and onActivityResult either re-highlights the
 * tab recorded in selectedTab or leaves for MajorActivity. The broadcast receiver is registered in
 * onCreate and unregistered in onDestroy. Pressing back twice while backPressGuard is running
 * exits the app.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.dialog.AppExit;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.app.service.CourseUserCourseDao;
import com.obdera.chinalawedu.pad.download.ui.DownloadDetailActivity;
import com.obdera.chinalawedu.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinalawedu.pad.faq.ui.DraftActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqMainActivity;
import com.obdera.chinalawedu.pad.push.db.MsgDao;
import com.obdera.chinalawedu.pad.push.ui.MsgActivity;
import com.obdera.crash.DelayedTask;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActivityGroup implements View.OnClickListener {
	private ModelApplication app;
	private LocalActivityManager activityManager;
	private AlertDialog.Builder dialogBuilder;

	/**
	 * Both flags are overwritten from the launching intent's extras on every onCreate.
	 */
	public static boolean isFromSplash = false;
	public static boolean isFromMajor = false;

	/**
	 * Highlight code used by onActivityResult: 1 course, 2 FAQ, 3 download, 4 exam, 5 messages.
	 * The initial 0 is treated like course.
	 */
	private int selectedTab = 0;

	private LinearLayout contentContainer;

	View courseTab;

	View courseIcon;

	View faqTab;

	View faqIcon;

	View examTab;

	View examIcon;

	View downloadTab;

	View downloadIcon;

	View msgTab;

	View msgIcon;

	View settingsTab;

	View settingsIcon;

	ImageView tipIcon;

	/**
	 * 当前界面的Tab, 默认显示"我的课程"界面
	 */
	int currentTab;

	private CourseUserCourseDao accountService;

	List items = new ArrayList();

	private final int defaultTab = 0;
	private MsgDao messageManager;

	TextView messageBadge;

	/**
	 * Built at field initialisation; it only receives broadcasts between registration in onCreate
	 * and unregistration in onDestroy.
	 */
	private BroadcastReceiver messageReceiver = new MainBroadcastReceiver(this);
	private DelayedTask backPressGuard;

	public MainActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		Intent intent = getIntent();
		isFromSplash = intent.getBooleanExtra("fromSplash", false);
		isFromMajor = intent.getBooleanExtra("frommajor", false);
		app = (ModelApplication) this.getApplicationContext();
		activityManager = getLocalActivityManager();
		backPressGuard = new DelayedTask();
		messageManager = new MsgDao();
		accountService = new CourseUserCourseDao();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obdera.start.faq.draft");
		filter.addAction("com.obdera.start.faq.main");
		filter.addAction("msg");
		filter.addAction("pushmsg");
		dialogBuilder = new AlertDialog.Builder(this);

		this.registerReceiver(messageReceiver, filter);// 注册更新广播
		String courseId = app.getCourseId();

		// The flag that onClick checks for FAQ access is set from whether the user (major id) has
		// this course. With no course id it is false, so FAQ shows the purchase dialog.
		if (StringUtil.isNotEmpty(courseId)) {
			app.setFirstLogin(accountService.hasCourseForUser(
					app.getCourseId(), app.getMajorId()));
		} else {
			app.setFirstLogin(false);
		}

		contentContainer = (LinearLayout) this
				.findViewById(R.id.main_tab_content_container);

		courseTab = this.findViewById(R.id.course_tab);
		courseTab.setOnClickListener(this);
		courseIcon = this.findViewById(R.id.course_icon);

		faqTab = this.findViewById(R.id.faq_tab);
		faqTab.setOnClickListener(this);
		faqIcon = this.findViewById(R.id.faq_icon);

		examTab = this.findViewById(R.id.exam_tab);
		examTab.setOnClickListener(this);
		examIcon = this.findViewById(R.id.exam_icon);

		downloadTab = this.findViewById(R.id.download_tab);
		downloadTab.setOnClickListener(this);
		downloadIcon = this.findViewById(R.id.download_icon);

		msgTab = this.findViewById(R.id.msg_tab);
		msgTab.setOnClickListener(this);
		msgIcon = this.findViewById(R.id.msg_icon);

		settingsTab = this.findViewById(R.id.settings_tab);
		settingsTab.setOnClickListener(this);
		settingsIcon = this.findViewById(R.id.settings_icon);

		tipIcon = (ImageView) findViewById(R.id.secondary_tab_tip_icon);
		tipIcon.setOnClickListener(new MainBannerCloseListener(this));
		messageBadge = (TextView) this.findViewById(R.id.mini_badge_text);
		// The badge is refreshed once at creation. Later updates depend on whoever calls
		// refreshBadge.
		refreshBadge();
		// pageIndex picks the start tab: 0 course, 1 download, 2 exam, 3 and 4 both FAQ. Any other
		// value selects no tab and leaves the content area empty.
		if (app.pageIndex == 0) {
			selectCourseTab();
		}

		if (app.pageIndex == 1) {
			selectDownloadTab();
		}

		if (app.pageIndex == 2) {
			selectExamTab();
		}

		if (app.pageIndex == 3) {
			selectFaqTab();
		}
		if (app.pageIndex == 4) {
			selectFaqTab();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(messageReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press shows a prompt and starts the guard. A second press while it is
			// running exits the app. Returning true consumes the key, so back never finishes this
			// activity directly.
			if (backPressGuard.isRunning()) {
				AppExit.exitApp(MainActivity.this);
			} else {
				ToastUtil.showToast(getApplicationContext(), R.string.back_prompt);
				backPressGuard.start();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 更新提示图标
	 */
	private void updateTipIcon() {
		// A stored value of 0 means that tab's tip has not been closed. The icon is only ever made
		// visible here, and the download index (2) has no case.
		switch (currentTab) {
		case 0:
			if (AppPreferences.getInstance().getMain() == 0) {
				tipIcon.setBackgroundResource(R.drawable.course_tip);
				tipIcon.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			if (AppPreferences.getInstance().getExam() == 0) {
				tipIcon.setBackgroundResource(R.drawable.exam_tip);
				tipIcon.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	final void refreshBadge() {
		// Any positive unread push count is shown as text; zero removes the badge from layout with
		// GONE.
		int count = messageManager.getUnreadPushCount();
		if (count > 0) {
			messageBadge.setText(String.valueOf(messageManager
					.getUnreadPushCount()));
			messageBadge.setVisibility(View.VISIBLE);
		} else {
			messageBadge.setVisibility(View.GONE);
		}
	}

	// Marks the tip of the current tab as shown
	static void closeTip(MainActivity activity) {
		// Writes the closed state for whichever tab currentTab names. Because the message tab does
		// not update currentTab, closing there marks the tab shown before it.
		switch (activity.currentTab) {
		case 0:
			AppPreferences.getInstance().setMain();
			break;
		case 1:
			AppPreferences.getInstance().setExam();
			break;
		case 2:
			AppPreferences.getInstance().setDownload();
			break;
		default:
			break;
		}
	}

	/**
	 * 处理选项点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_tab:
			selectCourseTab();
			break;

		case R.id.faq_tab:
			if (app.isLoggedIn()) {
				// Logged in with the course: FAQ opens. Logged in without it: a dialog offers
				// purchase through ElectiveCenterClickListener, and "暂不" just dismisses. Not
				// logged in: this screen is replaced by LoginActivity.
				if (app.isFirstLogin()) {
					selectFaqTab();
				} else {
					dialogBuilder
							.setMessage("请先购买该课程,即可使用答疑服务")
							.setTitle("提示")
							.setNegativeButton("立刻购买",
									new ElectiveCenterClickListener(this))
							.setPositiveButton("暂不", null).show();
				}
			} else {
				Intent i = new Intent();
				i.setClass(this, LoginActivity.class);
				startActivity(i);
				this.finish();
			}

			break;

		case R.id.exam_tab:

			selectExamTab();
			break;

		case R.id.download_tab: // 我的资料包

			selectDownloadTab();
			break;

		case R.id.msg_tab:

			// The message tab is built inline rather than in a select method. It hides the badge
			// and records selectedTab 5, but does not touch currentTab or the tip.
			app.setPaid(false);
			resetTabBackgrounds();
			msgTab.setBackgroundResource(R.drawable.secondary_tab_selected);
			msgIcon.setBackgroundResource(R.drawable.message_focused);
			messageBadge.setVisibility(View.GONE);
			contentContainer.removeAllViews();
			Intent msgIntent = new Intent(this, MsgActivity.class);

			Window msgWindow = activityManager.startActivity("msg", msgIntent);
			View msgView = msgWindow.getDecorView();

			contentContainer.addView(msgView);

			selectedTab = 5;
			settingsTab.setClickable(true);
			break;

		case R.id.settings_tab:

			app.setPaid(false);
			Intent i = new Intent(this, SettingActivity.class);
			// Settings opens as its own activity with request code 0, and its tab stays
			// unclickable until onActivityResult or another tab selection re-enables it.
			startActivityForResult(i, 0);
			resetTabBackgrounds();
			settingsTab.setBackgroundResource(R.drawable.secondary_tab_selected);
			settingsIcon.setBackgroundResource(R.drawable.settings_focused);
			settingsTab.setClickable(false);
			break;

		}
	}

	/**
	 * Puts every tab and icon back to its unselected drawable; each select path calls this before
	 * highlighting its own tab.
	 */
	private void resetTabBackgrounds() {
		// main part tabs
		courseTab.setBackgroundResource(R.drawable.main_tab_background);
		courseIcon.setBackgroundResource(R.drawable.start_icon);

		faqTab.setBackgroundResource(R.drawable.main_tab_background);
		faqIcon.setBackgroundResource(R.drawable.faq_icon);

		downloadTab.setBackgroundResource(R.drawable.main_tab_background);
		downloadIcon.setBackgroundResource(R.drawable.download_icon);

		examTab.setBackgroundResource(R.drawable.main_tab_background);
		examIcon.setBackgroundResource(R.drawable.exam_icon);

		// secondary part tabs
		msgTab.setBackgroundResource(R.drawable.main_tab_background);
		msgIcon.setBackgroundResource(R.drawable.message_icon);
		settingsTab.setBackgroundResource(R.drawable.main_tab_background);
		settingsIcon.setBackgroundResource(R.drawable.settings_icon);
	}

	// 答疑界面初始化
	private void selectFaqTab() {
		// Unlike the other select methods, this one leaves currentTab and the tip icon unchanged.
		app.setPaid(false);
		resetTabBackgrounds();
		faqTab.setBackgroundResource(R.drawable.secondary_tab_selected);
		faqIcon.setBackgroundResource(R.drawable.faq_focused);
		showFaqView();

		selectedTab = 2;
		settingsTab.setClickable(true);
	}

	// 考试界面初始化
	private void selectExamTab() {
		app.setPaid(false);
		resetTabBackgrounds();
		examTab.setBackgroundResource(R.drawable.secondary_tab_selected);
		examIcon.setBackgroundResource(R.drawable.exam_focused);
		currentTab = 1;
		updateTipIcon();
		contentContainer.removeAllViews();
		Intent examIntent = new Intent(this, CenterPaperActivity.class);

		// Each tab uses a fixed id, which lets LocalActivityManager reuse an activity already
		// started under it instead of creating a new one.
		Window examWindow = activityManager.startActivity("exam", examIntent);
		View examView = examWindow.getDecorView();

		contentContainer.addView(examView);

		selectedTab = 4;
		settingsTab.setClickable(true);
	}

	// 资料包界面初始化
	private void selectDownloadTab() {
		// Download is the only tab that sets the app's paid flag to true; every other tab
		// selection clears it.
		app.setPaid(true);
		resetTabBackgrounds();
		downloadTab.setBackgroundResource(R.drawable.secondary_tab_selected);
		downloadIcon.setBackgroundResource(R.drawable.download_focused);
		currentTab = 2;
		updateTipIcon();
		contentContainer.removeAllViews();

		Intent downloadIntent = new Intent(this, DownloadDetailActivity.class);

		Window downloadWindow = activityManager.startActivity("download",
				downloadIntent);
		View downloadView = downloadWindow.getDecorView();

		contentContainer.addView(downloadView);
		selectedTab = 3;
		settingsTab.setClickable(true);
	}

	// 主特界面初始化
	private void selectCourseTab() {
		app.setPaid(false);
		resetTabBackgrounds();
		courseTab.setBackgroundResource(R.drawable.secondary_tab_selected);
		courseIcon.setBackgroundResource(R.drawable.start_focused);
		currentTab = 0;
		updateTipIcon();
		contentContainer.removeAllViews();

		Intent courseIntent = new Intent(this,
				com.obdera.chinalawedu.pad.course.ui.MainActivity.class);
		Window courseWindow = activityManager.startActivity("course",
				courseIntent);
		View courseView = courseWindow.getDecorView();

		contentContainer.addView(courseView);

		selectedTab = 1;
		settingsTab.setClickable(true);
	}

	final void showFaqView() {
		contentContainer.removeAllViews();

		Intent faqIntent = new Intent(this, FaqMainActivity.class);

		Window faqWindow = activityManager.startActivity("faq", faqIntent);
		View faqView = faqWindow.getDecorView();

		contentContainer.addView(faqView);
	}

	/**
	 * Shows the draft screen under its own id without changing tab highlight or selectedTab.
	 */
	protected final void showDraftView() {
		contentContainer.removeAllViews();
		Intent faqDrafIntent = new Intent(this, DraftActivity.class);

		Window faqDrafWindow = activityManager.startActivity("faqdraf",
				faqDrafIntent);
		View faqDrafView = faqDrafWindow.getDecorView();

		contentContainer.addView(faqDrafView);

	}

	// 回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying data are handled. resultCode 0 matches the value of
		// RESULT_CANCELED.
		if (data != null) {
			switch (resultCode) {
			case 0:
				settingsTab.setClickable(true);
				boolean flag = data.getBooleanExtra("flag", false);
				boolean bool = data.getBooleanExtra("bool", false);
				// When "bool" is true, the stored uid is cleared and the app moves to
				// MajorActivity and finishes this screen. The "flag" branch below still runs if
				// both extras are true.
				if (bool) {
					try {
						AppPreferences.getInstance().saveUid("");
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent i = new Intent();
					i.setClass(this, MajorActivity.class);
					startActivity(i);
					this.finish();
				}
				if (flag) {
					// Restores the highlight from selectedTab, since opening settings had
					// highlighted the settings tab instead. For example, after the exam tab (4),
					// the exam tab and icon are highlighted again.
					resetTabBackgrounds();
					if (selectedTab == 0) {
						courseTab
								.setBackgroundResource(R.drawable.secondary_tab_selected);
						courseIcon.setBackgroundResource(R.drawable.start_focused);
					}else if (1 == selectedTab) { // 主特
						courseTab
								.setBackgroundResource(R.drawable.secondary_tab_selected);
						courseIcon.setBackgroundResource(R.drawable.start_focused);
					} else if (2 == selectedTab) { // 答疑
						faqTab.setBackgroundResource(R.drawable.secondary_tab_selected);
						faqIcon.setBackgroundResource(R.drawable.faq_focused);
					} else if (3 == selectedTab) { // 资料包
						downloadTab
								.setBackgroundResource(R.drawable.secondary_tab_selected);
						downloadIcon.setBackgroundResource(R.drawable.download_focused);
					} else if (4 == selectedTab) { // 考试
						examTab.setBackgroundResource(R.drawable.secondary_tab_selected);
						examIcon.setBackgroundResource(R.drawable.exam_focused);
					} else if (5 == selectedTab) { // 消息
						msgTab.setBackgroundResource(R.drawable.secondary_tab_selected);
						msgIcon.setBackgroundResource(R.drawable.message_focused);
					}
				}
			}
		}
	}
}
