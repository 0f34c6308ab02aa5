/*
 * Tests the folder picker that chooses where downloads are stored. A @Before step creates the app
 * folder under the external storage root, and tests register StatFs figures for that root so the
 * picker's free-space check sees a fixed amount. openCard does the first navigation: it waits for
 * the volume list, checks that the internal-card entry points at the storage root, and taps it so
 * the folder rows load. indexOf searches the adapter data, where fileItems entries are maps with
 * title and info keys. row and checkBoxOf search the list's views.
 */
package com.obdera.chinalawedu.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

import java.io.File;
import java.util.Map;

/** J10 / app-rest J5: the folder picker, opened from the settings' download-path row. */
@RunWith(PadTestRunner.class)
public class PathTest {
	/**
	 * Root path of the external storage, set before each test and used both for StatFs
	 * registration and for expected paths.
	 */
	private String card;

	/** 平板的存储卡 */
	@Before
	public void storageCard() {
		card = Environment.getExternalStorageDirectory().getPath();
		new File(card, "chinalawedu").mkdirs();
	}

	@Test
	public void pickedFolderBecomesDownloadPath() {
		// 100000 total blocks with 50000 free and available is enough for the picker to accept the
		// folder; fullCardIsRefused registers only 1000 free blocks.
		ShadowStatFs.registerStats(card, 100000, 50000, 50000);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// This settings row opens the picker for a result; the test builds the picker itself from
		// the recorded intent so the result can be passed back by hand.
		setting.findViewById(R.id.settings_account_check_update_layout).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(setting).getNextStartedActivityForResult();
		PathActivity path = Robolectric.buildActivity(PathActivity.class, forResult.intent).setup().get();
		openCard(path);
		// Ticking the row's checkbox selects the folder, whereas tapping the row enters it, as
		// rowTapEntersFolderAndBackCloses shows.
		checkBoxOf(path, "chinalawedu").performClick();
		String chosen = card + File.separator + "chinalawedu";
		assertEquals(chosen, AppPreferences.getInstance().getDownloadPath(""));
		assertTrue(path.isFinishing());
		// Hands the picker's result code and intent back to settings so its download-path label is
		// rewritten with the chosen folder.
		shadowOf(setting).receiveResult(forResult.intent, shadowOf(path).getResultCode(), shadowOf(path).getResultIntent());
		assertEquals(setting.getString(R.string.download_text, chosen),
				((TextView) setting.findViewById(R.id.setting_download_path_text)).getText().toString());
	}

	@Test
	public void fullCardIsRefused() {
		ShadowStatFs.registerStats(card, 100000, 1000, 1000);
		PathActivity path = picker();
		openCard(path);
		checkBoxOf(path, "chinalawedu").performClick();
		assertEquals(path.getString(R.string.no_free_space), ShadowToast.getTextOfLatestToast());
		assertFalse(path.isFinishing());
		// getting back the empty default shows that nothing was saved as the download path.
		assertEquals("", AppPreferences.getInstance().getDownloadPath(""));
	}

	@Test
	public void rowTapEntersFolderAndBackCloses() {
		PathActivity path = picker();
		openCard(path);
		// Entering a folder updates currentPath at once, but the new listing loads later, hence
		// the wait for the db row.
		path.fileListView.performItemClick(row(path, "chinalawedu"), indexOf(path, "chinalawedu"), 0);
		assertEquals(card + File.separator + "chinalawedu", path.currentPath);
		assertTrue(PadTestRunner.waitFor(() -> row(path, "db") != null));
		assertNotNull(row(path, "向上"));
		path.findViewById(R.id.widget_back_btn).performClick();
		// The back button starts slideOutAnimation; no frames are drawn here, so asking for a
		// transformation just past its duration ends it and lets the end handling finish the
		// picker.
		path.slideOutAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis()
				+ path.slideOutAnimation.getDuration() + 1, new Transformation());
		assertTrue(path.isFinishing());
	}

	private static PathActivity picker() {
		// Opens the picker directly with a path extra, for tests that do not go through settings.
		return Robolectric.buildActivity(PathActivity.class,
				new android.content.Intent().putExtra("path", "download")).setup().get();
	}

	/** the first listing shows the volumes the tablet's mount names; the person taps the card */
	private void openCard(PathActivity path) {
		assertTrue(PadTestRunner.waitFor(() -> indexOf(path, "内置存储卡") >= 0));
		int index = indexOf(path, "内置存储卡");
		// Entries are read as raw maps; the card row's info value must be the storage root, which
		// is also what the tap should make currentPath.
		assertEquals(card, ((Map) path.fileItems.get(index)).get("info"));
		// A null view is passed; the click is handled from the position alone.
		path.fileListView.performItemClick(null, index, 0);
		assertEquals(card, path.currentPath);
		assertTrue(PadTestRunner.waitFor(() -> row(path, "chinalawedu") != null));
	}

	private static int indexOf(PathActivity path, String title) {
		for (int i = 0; i < path.fileItems.size(); i++) {
			if (title.equals(((Map) path.fileItems.get(i)).get("title"))) {
				return i;
			}
		}
		// -1 when no entry carries the title, which keeps the waits in openCard polling until the
		// listing arrives.
		return -1;
	}

	private static View row(PathActivity path, String title) {
		View text = LoginSteps.find(path.fileListView, title);
		// LoginSteps.find returns the text view; its parent is the row layout, and the result is
		// null while the title is not listed.
		return text == null ? null : (View) text.getParent();
	}

	private static CheckBox checkBoxOf(PathActivity path, String title) {
		// The checkbox is searched inside the row so the box belonging to that folder is the one
		// clicked.
		return (CheckBox) ((ViewGroup) row(path, title)).findViewById(R.id.path_cell_checkbox);
	}
}
