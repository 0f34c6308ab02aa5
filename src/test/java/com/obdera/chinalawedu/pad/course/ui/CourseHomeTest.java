/*
 * Robolectric tests for the course tab of the main screen, built on CourseSteps and LoginSteps.
 * Each test picks an account state: demoMain gives the owner account (user 20001), login as newbie
 * plus topicMain gives a logged-in non-owner, and topicMain alone gives a logged-out user. It then
 * waits in CourseSteps.courseTab for the four video rows. Taps and clicks are checked through
 * text, icon resource ids, toasts, dialogs and the next intent queued on the activity shadow,
 * since nothing is really launched. The network type is set through LoginSteps.network, where -1
 * is used for no connection.
 */
package com.obdera.chinalawedu.pad.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.ui.LoginActivity;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.course.database.CourseVideoDao;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.chinalawedu.pad.download.activate.ui.ActivationActivity;
import com.obdera.chinalawedu.pad.download.ui.DownLoadListActivity;
import com.obdera.chinalawedu.pad.player.ui.Player;
import com.obdera.chinalawedu.pad.shopping.ui.ElectiveCenterActivity;

/** 课程首页（主页的课程标签）：课件、视频列表、播放、续播、切换课件、购买和激活提示 */
@RunWith(PadTestRunner.class)
public class CourseHomeTest {
	/**
	 * Prefix of every media URL the server returns; a video's plain URL is prefix + id + ".mp4"
	 * and its HD URL is prefix + id + "_hd.mp4".
	 */
	private static final String MEDIA = "http://mportal.coursesite.example/media/";

	@Before
	public void wifi() {
		// Runs before each test so every test loads the course tab online; tests that need mobile
		// or no network switch after the tab has loaded.
		LoginSteps.network(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Gives the drawable resource id the row's ImageView was built from, or 0 when it has no
	 * drawable, so tests can compare it to R.drawable constants; a locked paid row gives
	 * R.drawable.course_icon_uncomplete.
	 */
	private static int icon(View row, int id) {
		ImageView image = (ImageView) row.findViewById(id);
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static String started(Activity activity) {
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
		// only later starts; returns null when nothing was started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** 已购课程：课件分组、当前课件、服务器给的章节和视频（VideoSaveTask 加密存入本地库） */
	@Test
	public void ownerSeesCoursewareAndVideosFromServer() {
		MainActivity home = CourseSteps.courseTab(LoginSteps.demoMain());
		assertEquals("刑法精讲班", home.titleText.getText().toString());
		assertEquals("2013年刑法课堂", CourseSteps.text(home.getWindow().getDecorView(), R.id.valid_to));
		assertEquals(View.GONE, home.findViewById(R.id.open_auth).getVisibility());
		// groupList is the courseware list; the title is read from row 0 and the teacher subtitle
		// from row 1.
		assertEquals("精讲班", CourseSteps.text(home.groupList, 0, R.id.course_item_title));
		assertEquals("张明", CourseSteps.text(home.groupList, 1, R.id.course_item_subtitle));

		// Chapter header rows and video rows are interleaved: rows 0 and 2 are chapters, rows 1
		// and 3 are videos, which is why courseTab waits for exactly 4 rows.
		assertEquals("第一章 刑法概说", CourseSteps.text(home.videoList, 0, R.id.course_group_title));
		assertEquals("第一讲 刑法的概念", CourseSteps.text(home.videoList, 1, R.id.video_name));
		// The length is shown in whole minutes with an apostrophe.
		assertEquals("10'", CourseSteps.text(home.videoList, 1, R.id.course_item_seconds));
		assertEquals("第二章 犯罪构成", CourseSteps.text(home.videoList, 2, R.id.course_group_title));
		assertEquals("第二讲 犯罪构成要件", CourseSteps.text(home.videoList, 3, R.id.video_name));
		// 已购：收费视频不上锁
		assertTrue(icon(home.videoList.getAdapter().getView(3, null, home.videoList), R.id.course_status_icon)
				!= R.drawable.course_icon_uncomplete);

		// Rows stored for courseware 4001, the app key and user 20001; the stored list's indices
		// line up with the visible rows, so index 3 is video 5002.
		ArrayList stored = new CourseVideoDao().queryAllVideos("4001", AppConstants.appKey, "20001");
		assertEquals(MEDIA + "5002.mp4", ((PlaybackState) stored.get(3)).getVideoUrl());
		// The HD URL is the one kept in the field read by getPageUrl.
		assertEquals(MEDIA + "5002_hd.mp4", ((PlaybackState) stored.get(3)).getPageUrl());
	}

	/** 点视频：播放器拿到课件和视频列表 */
	@Test
	public void tapVideoOpensPlayerWithItsCourseware() {
		MainActivity home = CourseSteps.courseTab(LoginSteps.demoMain());
		// 章的标题行不是视频
		CourseSteps.tap(home.videoList, 2);
		// A chapter header row is not a video, so tapping it must leave the start queue empty.
		assertNull(shadowOf(home).getNextStartedActivity());
		CourseSteps.tap(home.videoList, 3);
		Intent player = LoginSteps.next(home);
		assertEquals(Player.class.getName(), player.getComponent().getClassName());
		// The index extra is the row position in the mixed list (3), not the video's ordinal among
		// videos.
		assertEquals(3, player.getIntExtra("index", -1));
		assertEquals("3001", player.getStringExtra("cwID"));
		assertEquals("4001", player.getStringExtra("cwareID"));
		assertEquals("刑法精讲班", player.getStringExtra("cName"));
		assertEquals("/cware/4001", player.getStringExtra("cwareUrl"));
		// The player gets the whole row-aligned list, so index 3 in it is the same video 5002.
		ArrayList videos = (ArrayList) player.getSerializableExtra("videos");
		assertEquals("5002", ((PlaybackState) videos.get(3)).getCourseTitle());
		assertEquals(MEDIA + "5002.mp4", ((PlaybackState) videos.get(3)).getVideoUrl());
	}

	/** 播完一讲回到首页：今日和累计学习时间算上它，“继续学习”播上次那一讲 */
	@Test
	public void finishedVideoCountsTodayAndResumes() {
		// The controller is kept because playToEnd has to pause, stop and later restart the main
		// group around the player.
		ActivityController<? extends ActivityGroup> main = LoginSteps.demoMain();
		MainActivity home = CourseSteps.courseTab(main);
		// Before any playback, today's time reads "0" and the resume button is hidden.
		assertEquals("0", CourseSteps.text(home.getWindow().getDecorView(), R.id.today_time));
		assertEquals(View.GONE, home.findViewById(R.id.resume_button).getVisibility());
		CourseSteps.tap(home.videoList, 3);
		// Plays the row-3 video with 1000 ms of media until the player toasts that it is the last
		// section, then comes back to the home tab.
		CourseSteps.playToEnd(main, LoginSteps.next(home));

		// Coming back resumes the home tab, which refreshes both today's and the total study time
		// from the finished play.
		assertEquals("15", CourseSteps.text(home.getWindow().getDecorView(), R.id.today_time));
		assertEquals("15", CourseSteps.text(home.getWindow().getDecorView(), R.id.passed_time));
		// The row that was played last gets the "last" status icon.
		assertEquals(R.drawable.course_status_icon_last,
				icon(home.videoList.getAdapter().getView(3, null, home.videoList), R.id.course_status_icon));
		assertEquals(View.VISIBLE, home.findViewById(R.id.resume_button).getVisibility());
		// Resume reopens the player at the same row index 3.
		home.findViewById(R.id.resume_button).performClick();
		Intent player = LoginSteps.next(home);
		assertEquals(Player.class.getName(), player.getComponent().getClassName());
		assertEquals(3, player.getIntExtra("index", -1));
	}

	/** 点课件列表里的课件：选中它，重新向服务器取它的视频 */
	@Test
	public void tappingCoursewareSelectsAndReloadsIt() {
		MainActivity home = CourseSteps.courseTab(LoginSteps.demoMain());
		// Deleting the stored videos first means the waits below can only pass after a fresh
		// server fetch writes them again.
		new CourseVideoDao().deleteVideosByCware("4001");
		CourseSteps.tap(home.groupList, 1);
		// The tapped courseware row now draws the selected-mark background.
		assertEquals(R.drawable.course_item_mark_selected, shadowOf(home.groupList.getAdapter()
				.getView(1, null, home.groupList).findViewById(R.id.course_item_selected_bg).getBackground())
				.getCreatedFromResId());
		// The reload is asynchronous, so the test polls until video 5002 is stored again and the
		// list has its 4 rows back.
		assertTrue(PadTestRunner.waitFor(() -> new CourseVideoDao().hasVideo("5002", "4001")));
		assertTrue(PadTestRunner.waitFor(() -> home.videoList.getAdapter().getCount() == 4));
		assertEquals("刑法精讲班", home.titleText.getText().toString());
	}

	/** 断网时首页只用本地库里的视频 */
	@Test
	public void offlineHomeShowsStoredVideos() {
		// The first, online load stores the videos locally; the main group is then rebuilt offline
		// from the same intent.
		ActivityController<? extends ActivityGroup> main = LoginSteps.demoMain();
		CourseSteps.courseTab(main);
		LoginSteps.network(-1);
		MainActivity home = CourseSteps.courseTab(LoginSteps.main(main.getIntent()));
		assertEquals("第二讲 犯罪构成要件", CourseSteps.text(home.videoList, 3, R.id.video_name));
		CourseSteps.tap(home.videoList, 3);
		// Offline, the stored row is listed but tapping it only toasts and starts no player.
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** 用移动网络且“仅 wifi 播放”开着时不播 */
	@Test
	public void mobileNetworkPlaysOnlyWithPlayCheckOff() {
		MainActivity home = CourseSteps.courseTab(LoginSteps.demoMain());
		// The switch to mobile happens after the tab has loaded, so only the tap sees the mobile
		// network.
		LoginSteps.network(ConnectivityManager.TYPE_MOBILE);
		CourseSteps.tap(home.videoList, 1);
		assertEquals("请修改播放网络设置", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** 未购课程：免费试听的视频照样播放，收费的上锁 */
	@Test
	public void freeVideoPlaysWithoutPurchase() {
		// A logged-in non-owner: the paid row 3 shows the lock icon, while the free row 1 still
		// opens the player.
		LoginSteps.login("newbie", "newbie123");
		MainActivity home = CourseSteps.courseTab(LoginSteps.topicMain());
		assertEquals(R.drawable.course_icon_uncomplete,
				icon(home.videoList.getAdapter().getView(3, null, home.videoList), R.id.course_status_icon));
		CourseSteps.tap(home.videoList, 1);
		assertEquals(Player.class.getName(), started(home));
	}

	/** 未购课程的收费视频：购买提示，“暂不”关掉，“立即购买”去选课中心 */
	@Test
	public void paidVideoAsksToBuy() {
		LoginSteps.login("newbie", "newbie123");
		MainActivity home = CourseSteps.courseTab(LoginSteps.topicMain());
		CourseSteps.tap(home.videoList, 3);
		// Tapping the paid row shows the buy dialog instead of starting anything.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.buy_tip), shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(home).getNextStartedActivity());
		// Here the positive button is the one that just closes the dialog; idling the main looper
		// runs the dismissal before isShowing is checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());

		CourseSteps.tap(home.videoList, 3);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is the one that leads to the elective center.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(ElectiveCenterActivity.class.getName(), started(home));
	}

	/** 未登录：收费视频要先登录；“登录”按钮也去登录页 */
	@Test
	public void loggedOutUserIsSentToLogin() {
		// No login: tapping the paid video toasts and starts LoginActivity for a result with
		// request code 0.
		MainActivity home = CourseSteps.courseTab(LoginSteps.topicMain());
		CourseSteps.tap(home.videoList, 3);
		assertEquals(home.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(0, login.requestCode);

		// When logged out, the open_auth button also toasts and sends the user to login.
		home.findViewById(R.id.open_auth).performClick();
		assertEquals(home.getString(R.string.confirm_activate), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** 已登录未购课：“开通”按钮去选课中心 */
	@Test
	public void nonOwnerAccountButtonOpensElectiveCenter() {
		// Logged in but not owning the course, the same button goes to the elective center
		// instead.
		LoginSteps.login("newbie", "newbie123");
		MainActivity home = CourseSteps.courseTab(LoginSteps.topicMain());
		home.findViewById(R.id.open_auth).performClick();
		assertEquals(ElectiveCenterActivity.class.getName(), started(home));
	}

	/** 卡上有导入的课程包：提示激活，“激活”去激活页（要联网） */
	@Test
	public void importedPackageAsksForActivation() throws Exception {
		// An empty course.zip under chinalawedu/zip on external storage is enough to make the tab
		// show the activation dialog on load.
		File zip = new File(Environment.getExternalStorageDirectory(), "chinalawedu/zip/course.zip");
		zip.getParentFile().mkdirs();
		assertTrue(zip.createNewFile());
		MainActivity home = CourseSteps.courseTab(LoginSteps.demoMain());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.expired_title), shadowOf(dialog).getTitle().toString());
		assertTrue(dialog.isShowing());

		// With no network, the positive button only toasts network_error and starts no activity.
		LoginSteps.network(-1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(home.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		LoginSteps.network(ConnectivityManager.TYPE_WIFI);
		// The dialog is shown again so the same positive button can be pressed once Wi-Fi is back.
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(ActivationActivity.class.getName(), started(home));
	}

	/** 标题和“下载”按钮打开当前课件的下载列表 */
	@Test
	public void downloadButtonOpensCoursewareDownloads() {
		MainActivity home = CourseSteps.courseTab(LoginSteps.demoMain());
		// The download list's extras use the keys cwid and cwareurl, a different case from the
		// player's cwID and cwareUrl.
		home.findViewById(R.id.download_list).performClick();
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(DownLoadListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("4001", list.getStringExtra("cwareID"));
		assertEquals("3001", list.getStringExtra("cwid"));
		assertEquals("/cware/4001", list.getStringExtra("cwareurl"));
		assertEquals("刑法精讲班", list.getStringExtra("classTitle"));
	}

	/** 学习面板：打开时显示，10 秒后自动收起；“学习”按钮打开，“关闭”收起 */
	@Test
	public void studyPanelHidesByItselfAndToggles() {
		// Idling the main looper for 10 seconds advances the clock and runs the delayed hide; the
		// buttons then toggle the panel by hand.
		MainActivity home = CourseSteps.courseTab(LoginSteps.topicMain());
		View panel = home.findViewById(R.id.study_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(View.GONE, panel.getVisibility());
		home.findViewById(R.id.study_button).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		home.findViewById(R.id.close_tips).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** “切换科目”关掉课程页（主页随之关闭，向右滑出），回到选科目的页面 */
	@Test
	public void changeSubjectLeavesMainScreen() {
		ActivityController<? extends ActivityGroup> main = LoginSteps.demoMain();
		MainActivity home = CourseSteps.courseTab(main);
		// surface_auth finishes the course activity; the exit animation is recorded on the parent
		// group's shadow, and no new screen is started.
		home.findViewById(R.id.surface_auth).performClick();
		assertTrue(home.isFinishing());
		assertEquals(R.anim.slide_right_in, shadowOf(main.get()).getPendingTransitionExitAnimationResourceId());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** 课件还没载入就离开主页再回来：不崩，课件照常载入 */
	@Test
	public void leavingBeforeCoursewareLoadsAndComingBack() {
		// Builds the main group directly, without the waiting done in LoginSteps.demoMain, and
		// pauses and stops it at once so the courseware load is still running while it is in the
		// background; courseTab must still see 4 rows after the restart.
		ActivityController<? extends ActivityGroup> main = Robolectric.buildActivity(
				com.obdera.chinalawedu.pad.app.ui.MainActivity.class, LoginSteps.demoCourse()).create().start().resume();
		main.pause().stop();
		main.restart().resume();
		MainActivity home = CourseSteps.courseTab(main);
		assertEquals("刑法精讲班", home.titleText.getText().toString());
	}
}
