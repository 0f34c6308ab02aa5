/*
 * Checks the double-back exit from the majors screen. A first back press only shows a prompt toast
 * and leaves the process alive. A second press sends an updatingPaper broadcast, closes the cache
 * database, finishes every live screen and kills the process. The other test lets three seconds of
 * main-looper time pass between presses and expects the second press to warn again rather than
 * exit.
 */
package com.obdera.chinalawedu.pad.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;
import com.obdera.chinalawedu.pad.app.ui.SettingActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** J12: leaving the app by pressing back twice. */
@RunWith(PadTestRunner.class)
public class AppExitTest {

	@Test
	public void backTwiceClosesEverything() {
		// A second screen is built first so the test can show that exit also finishes screens
		// other than the one that receives the back presses.
		SettingActivity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
		MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
		// The handle is taken before exiting because the test later checks that this same handle
		// has been closed.
		SQLiteDatabase db = CacheDatabase.getDatabase();
		back(major);
		assertEquals(major.getString(R.string.backpress_prompt), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		back(major);
		// The exit broadcast is taken to be the last one sent, so any broadcast sent after it
		// would break the action and cmd checks.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent updating = sent.get(sent.size() - 1);
		assertEquals("updatingPaper", updating.getAction());
		// The default of -1 makes a missing cmd extra fail the comparison with 0.
		assertEquals(0, updating.getIntExtra("cmd", -1));
		assertFalse(db.isOpen());
		assertTrue(other.isFinishing());
		assertTrue(major.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void secondBackTooLateOnlyWarnsAgain() {
		MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
		back(major);
		// Advancing the main looper three seconds lets the window for a second press lapse, so the
		// next press counts as a first one again.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		back(major);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(major.isFinishing());
	}

	/**
	 * Calls onKeyDown directly with a synthetic ACTION_DOWN event instead of dispatching the key,
	 * so no key-up reaches the screen.
	 */
	private static void back(MajorActivity major) {
		major.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
