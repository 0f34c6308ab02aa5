/*
 * Covers the settings panel, which settings() opens fresh for most tests. Tab and row clicks are
 * followed by checks on the panel's fields (viewFlipper, helpList, progressLabel, helpButton,
 * feedbackContent, slidePanel) or on AppPreferences. The update check and feedback finish
 * asynchronously, so those tests poll with PadTestRunner.waitFor. Animations do not advance by
 * themselves, so runToEnd pushes the slide-out to its end, and the panel can finish.
 */
package com.obdera.chinalawedu.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

import java.io.File;
import java.util.zip.ZipFile;

/** J9 / app-rest J6: the settings panel: help list, update check, feedback. */
@RunWith(PadTestRunner.class)
public class SettingTest {

	@Test
	public void helpListShowsUsageAndFaq() {
		SettingActivity setting = settings();
		// Tab ids do not match the pages they open: this one shows flipper page 2, the help list.
		setting.findViewById(R.id.setting_main_setting_tab).performClick();
		assertEquals(2, setting.viewFlipper.getDisplayedChild());
		ExpandableListAdapter help = setting.helpList.getExpandableListAdapter();
		assertEquals(2, help.getGroupCount());
		assertEquals("常见问题", help.getGroup(1));
		// The FAQ text appears only after group 1 is expanded, and its row view is created later,
		// hence the wait.
		setting.helpList.expandGroup(1);
		String faq = setting.getString(R.string.help_text);
		assertTrue(PadTestRunner.waitFor(() -> LoginSteps.find(setting.helpList, faq) != null));
	}

	@Test
	public void updateCheckFindsThisVersionCurrent() {
		SettingActivity setting = settings();
		// This tab starts the update check; with the installed version matching 1.0 the label
		// reports it as current and helpButton stays hidden.
		setting.findViewById(R.id.setting_main_audio_tab).performClick();
		assertTrue(PadTestRunner.waitFor(() -> setting.progressLabel.getText().toString()
				.equals("当前为最新版本，版本号为：1.0")));
		assertTrue(setting.helpButton.getVisibility() != View.VISIBLE);
	}

	@Test
	public void olderVersionDownloadsAndInstallsTheRelease() throws Exception {
		// 平板上装的是服务器发布版之前的版本
		PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.obdera.chinalawedu.pad");
		// Both the int and the long version code are zeroed so that either one the app reads is
		// older than the release.
		installed.versionCode = 0;
		installed.setLongVersionCode(0);
		SettingActivity setting = settings();
		setting.findViewById(R.id.setting_main_audio_tab).performClick();
		assertTrue(PadTestRunner.waitFor(() -> setting.helpButton.getVisibility() == View.VISIBLE));
		assertEquals("为了您更好的体验，请升级最新版本。", setting.progressLabel.getText().toString());
		setting.helpButton.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("法律考试学习 1.0", shadowOf(dialog).getMessage().toString().trim());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Download and install are started through posted main-looper work, drained here before
		// the install intent is read.
		ShadowLooper.idleMainLooper();
		Intent install = LoginSteps.next(setting);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file behind the install intent must be a readable zip holding version.txt, showing
		// the downloaded release arrived whole.
		try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
			assertNotNull(apk.getEntry("version.txt"));
		}
		// After handing over to the installer, the app kills its own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void feedbackIsSentAndPanelCloses() {
		SettingActivity setting = settings();
		setting.findViewById(R.id.setting_main_help_tab).performClick();
		// The nanosecond suffix makes every run send a different feedback text.
		setting.feedbackContent.setText("视频播放时偶尔卡顿" + System.nanoTime());
		setting.feedbackInput.setText("13800000009");
		setting.sendButton.performClick();
		assertTrue(PadTestRunner.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast())));
		// On success the slide-out animation is attached to slidePanel; the panel finishes only
		// when it ends.
		assertEquals(setting.slideOutAnimation, setting.slidePanel.getAnimation());
		runToEnd(setting.slideOutAnimation);
		assertTrue(setting.isFinishing());
		// The result handed back carries flag set to true.
		assertTrue(shadowOf(setting).getResultIntent().getBooleanExtra("flag", false));
	}

	@Test
	public void feedbackTooShortIsRefused() {
		SettingActivity setting = settings();
		setting.findViewById(R.id.setting_main_help_tab).performClick();
		// Two characters are under the six-character minimum; the check is local, so the toast is
		// read without waiting.
		setting.feedbackContent.setText("太慢");
		setting.sendButton.performClick();
		assertEquals("内容字数不能小于6个", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playModeChoiceIsKept() {
		SettingActivity setting = settings();
		setting.findViewById(R.id.settings_account_cache_layout).performClick();
		// Choosing item 1 in the play-mode dialog stores media check 1, which a newly built panel
		// shows as audio.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, AppPreferences.getInstance().getMediaCheck());
		SettingActivity again = settings();
		assertEquals("音频", ((TextView) again.findViewById(R.id.settings_account_cache_mode_text)).getText().toString());
	}

	@Test
	public void greetingShowsAfterLoggingInFromThePanel() {
		ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
		TextView welcome = (TextView) screen.get().findViewById(R.id.settings_account_welcome_text);
		assertEquals(View.GONE, welcome.getVisibility());
		// Pausing and resuming around the login matches leaving the panel for the login page; the
		// greeting is refreshed on resume.
		screen.pause();
		LoginSteps.login("demo", "demo123");
		screen.resume();
		assertEquals(View.VISIBLE, welcome.getVisibility());
		assertEquals("您好：demo", welcome.getText().toString());
	}

	/** what the drawing frames do to a started view animation: run it to its end */
	private static void runToEnd(Animation animation) {
		// Start offset plus duration plus one millisecond lies past the end, so getTransformation
		// treats the animation as finished and runs its end handling.
		animation.getTransformation(AnimationUtils.currentAnimationTimeMillis() + animation.getStartOffset()
				+ animation.getDuration() + 1, new Transformation());
	}

	/** the panel as the main screen's settings tab opens it */
	private static SettingActivity settings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}
}
