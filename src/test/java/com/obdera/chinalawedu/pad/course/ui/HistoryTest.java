/*
 * Tests for the listening-history page, which is opened from the home tab button remove_history
 * through the intent it queues. The helpers are used in order: open builds the page, grid polls
 * for its cells, and record reads the History table directly to check the stored time, position
 * and sync flag, where "1" means uploaded and "0" means kept local. The setup plays videos through
 * CourseSteps.play or playToEnd, so records come from real player runs. Deleting the table stands
 * in for a fresh device, so the records must come back from the server.
 */
package com.obdera.chinalawedu.pad.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.GridView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.course.database.HistoryDao;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.chinalawedu.pad.player.ui.Player;

/** 听课记录：列出听过的视频和总时长，与服务器同步（saveStudyTime/getStudyTime），点记录接着播 */
@RunWith(PadTestRunner.class)
public class HistoryTest {
	@Before
	public void wifi() {
		LoginSteps.network(ConnectivityManager.TYPE_WIFI);
	}

	/** 首页的“听课记录”打开的页面 */
	private static HistoryActivity open(MainActivity home) {
		// The button queues the next intent; the page is then built from that intent, and setup
		// runs create, start and resume.
		home.findViewById(R.id.remove_history).performClick();
		return Robolectric.buildActivity(HistoryActivity.class, LoginSteps.next(home)).setup().get();
	}

	private static GridView grid(HistoryActivity history) {
		GridView grid = (GridView) history.findViewById(R.id.gridview);
		// The adapter is filled asynchronously, so this polls until at least one cell exists.
		assertTrue(PadTestRunner.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
		return grid;
	}

	/** 本地库里 uid 看 video 的记录：HistoryTime, LastPlayPosition, synstatus */
	private static String[] record(String uid, String video) {
		// Fixed to courseware 4001 and subject 1001, with the video id held in the _id column;
		// returns null when no row matches, otherwise three strings.
		Cursor c = CacheDatabase.getDatabase().rawQuery("select HistoryTime,LastPlayPosition,synstatus from History"
				+ " where Uid = ? and _id = ? and CwareID = '4001' and subjectid = '1001'", new String[] {uid, video});
		String[] row = c.moveToFirst() ? new String[] {c.getString(0), c.getString(1), c.getString(2)} : null;
		c.close();
		return row;
	}

	/** 未购课的 newbie 把免费的第一讲播完（下一讲要购买） */
	private static MainActivity newbieFinishedFirstVideo() {
		LoginSteps.login("newbie", "newbie123");
		ActivityController<? extends ActivityGroup> main = LoginSteps.topicMain();
		MainActivity home = CourseSteps.courseTab(main);
		CourseSteps.tap(home.videoList, 1);
		CourseSteps.play(main, LoginSteps.next(home), 1000, () -> {
			AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
			return buy != null && "您需要购买课程后才能使用。".equals(shadowOf(buy).getMessage().toString());
		});
		return home;
	}

	/** 购课用户：听过的视频列出来并与服务器同步；换一台平板（本地记录清空）再打开，记录从服务器回来 */
	@Test
	public void playedVideoIsListedAndSyncedWithServer() {
		ActivityController<? extends ActivityGroup> main = LoginSteps.demoMain();
		MainActivity home = CourseSteps.courseTab(main);
		CourseSteps.tap(home.videoList, 1);
		// 600000 ms of media, and playback stops as soon as a history record for video 5001
		// exists, so the video is only partly played.
		CourseSteps.play(main, LoginSteps.next(home), 600000,
				() -> new HistoryDao().hasRecordForSubject("5001", "4001", "20001", "1001"));

		HistoryActivity history = open(home);
		GridView grid = grid(history);
		assertEquals("2013年刑法 听课记录", CourseSteps.text(history.getWindow().getDecorView(), R.id.video_count));
		// The grid's order is not fixed here, so the row is found by video name.
		int row = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("刑法的概念".equals(CourseSteps.text(grid, i, R.id.textViewVideoName))) {
				row = i;
			}
		}
		assertTrue(row >= 0);
		assertEquals("刑法精讲班", CourseSteps.text(grid, row, R.id.course_item_name));
		assertTrue(CourseSteps.text(grid, row, R.id.course_item_watchlabel).endsWith("观看"));
		String[] synced = record("20001", "5001");
		// The sync flag is "1" once the owner's record has been uploaded.
		assertEquals("1", synced[2]);
		history.finish();

		// Emptying the whole History table stands in for another tablet; reopening the page must
		// fetch the record back from the server.
		CacheDatabase.getDatabase().delete("History", null, null);
		history = open(home);
		grid(history);
		String[] back = record("20001", "5001");
		assertNotNull(back);
		assertEquals(synced[0], back[0]);
		// The position comes back rounded down to whole seconds: 123456 ms is stored back as
		// 123000.
		assertEquals(Integer.parseInt(synced[1]) / 1000 * 1000, Integer.parseInt(back[1]));
	}

	/** 播完的视频按整讲时长计入此科目听课总时长，显示 100% */
	@Test
	public void finishedVideoCountsInTotalTime() {
		HistoryActivity history = open(newbieFinishedFirstVideo());
		GridView grid = grid(history);
		assertEquals(1, grid.getAdapter().getCount());
		// replaceAll collapses runs of whitespace, such as a line break between label parts, into
		// single spaces.
		assertEquals("此科目听课总时长 10 分", CourseSteps.text(history.getWindow().getDecorView(), R.id.total_time)
				.replaceAll("\\s+", " "));
		assertEquals("100 %", CourseSteps.text(grid, 0, R.id.course_item_percent));
		assertEquals("刑法的概念", CourseSteps.text(grid, 0, R.id.textViewVideoName));
		// 未购课：只记在本地，不上传
		assertEquals("0", record("20002", "5001")[2]);
	}

	/** 购课用户断网时只看本地记录，记录仍待上传 */
	@Test
	public void offlineOwnerSeesLocalRecordsStillUnsynced() {
		ActivityController<? extends ActivityGroup> main = LoginSteps.demoMain();
		MainActivity home = CourseSteps.courseTab(main);
		CourseSteps.tap(home.videoList, 3);
		CourseSteps.playToEnd(main, LoginSteps.next(home));
		// The network is cut after playback, so the page reads only local records, and the owner's
		// record stays at "0".
		LoginSteps.network(-1);
		GridView grid = grid(open(home));
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("犯罪构成要件", CourseSteps.text(grid, 0, R.id.textViewVideoName));
		assertEquals("0", record("20001", "5002")[2]);
	}

	/** 点记录：断网时提示联网；联网时用该课件的视频列表从这一讲打开播放器 */
	@Test
	public void tapRecordReplaysItsVideo() {
		HistoryActivity history = open(newbieFinishedFirstVideo());
		GridView grid = grid(history);
		// Offline, tapping a record only toasts; the retap below on Wi-Fi starts the player.
		LoginSteps.network(-1);
		CourseSteps.tap(grid, 0);
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());

		LoginSteps.network(ConnectivityManager.TYPE_WIFI);
		CourseSteps.tap(grid, 0);
		Intent player = LoginSteps.next(history);
		assertEquals(Player.class.getName(), player.getComponent().getClassName());
		assertEquals("3001", player.getStringExtra("cwID"));
		assertEquals("4001", player.getStringExtra("cwareID"));
		assertEquals("刑法精讲班", player.getStringExtra("cName"));
		assertEquals("/cware/4001", player.getStringExtra("cwareUrl"));
		ArrayList videos = (ArrayList) player.getSerializableExtra("videos");
		// Whatever position the video has in the list, the index extra must point at video 5001.
		assertEquals("5001", ((PlaybackState) videos.get(player.getIntExtra("index", -1))).getCourseTitle());
	}

	/** 没有听课记录：提示并关闭 */
	@Test
	public void noRecordsSaysSoAndCloses() {
		// A logged-out user with no plays gets the empty toast, and the page finishes itself.
		HistoryActivity history = open(CourseSteps.courseTab(LoginSteps.topicMain()));
		assertEquals("没有听课记录", ShadowToast.getTextOfLatestToast());
		assertTrue(history.isFinishing());
	}
}
