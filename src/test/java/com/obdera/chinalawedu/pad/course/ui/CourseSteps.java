/*
 * Shared steps for the course UI tests. courseTab finds the "course" child of the main group's
 * LocalActivityManager and polls until its video list has 4 rows. play swaps the main group for a
 * Player controller and back again. The text helpers read a TextView inside a view or inside an
 * adapter row.
 */
package com.obdera.chinalawedu.pad.course.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.player.ui.Player;
import com.obdera.chinalawedu.pad.player.ui.PlayerLaunch;

/** 课程测试的共用步骤：主页的课程标签、播放器 */
final class CourseSteps {
	private CourseSteps() {
	}

	/** 主页的课程标签，等到视频列表从服务器（或本地库）载入 */
	static MainActivity courseTab(ActivityController<? extends ActivityGroup> main) {
		// The course tab is the child activity the group registered under the id "course".
		MainActivity home = (MainActivity) main.get().getLocalActivityManager().getActivity("course");
		assertNotNull(home);
		assertTrue(PadTestRunner.waitFor(() -> home.videoList.getAdapter() != null
				&& home.videoList.getAdapter().getCount() == 4));
		return home;
	}

	/** 点视频列表的第 row 行 */
	static void tap(AdapterView<?> list, int row) {
		// Builds a fresh row view with getView and passes the row as both position and id, so the
		// listener receives a detached view.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/**
	 * 用 intent 打开播放器（媒体时长 ms），播到 until 成立，再按返回键离开；
	 * 主页在播放器上面时停下，回来时重新开始，像平板上那样。
	 */
	static void play(ActivityController<? extends ActivityGroup> main, Intent intent,
			int durationMs, BooleanSupplier until) {
		// Makes every media source report durationMs as its length, so the player's progress and
		// completion follow the caller's chosen length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		// Main is stopped before the player starts and restarted only after the player is
		// destroyed, so main's restart and resume code runs after playback as it would on the
		// tablet.
		main.pause().stop();
		ActivityController<Player> player = PlayerLaunch.start(intent);
		assertTrue(PadTestRunner.waitFor(until));
		// Only the key-down event is sent.
		player.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		player.pause().stop().destroy();
		main.restart().resume();
	}

	/** 播到最后一节播完（播放器提示“已是最后一节”） */
	static void playToEnd(ActivityController<? extends ActivityGroup> main, Intent intent) {
		// 1000 ms of media, enough for the player to reach its end.
		play(main, intent, 1000, () -> "已是最后一节".equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** 第 row 行里 id 的文字 */
	static String text(AdapterView<?> list, int row, int id) {
		return text(list.getAdapter().getView(row, null, list), id);
	}
}
