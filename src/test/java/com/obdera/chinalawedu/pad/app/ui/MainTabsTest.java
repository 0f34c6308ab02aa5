/*
 * Exercises MainActivity, which hosts each module's first screen through its LocalActivityManager
 * under the ids course, exam, download, msg and faq. The hosted window's decor view is shown as
 * the only child of the content container. Tests reach the screen through LoginSteps: demoMain for
 * demo's own course and topicMain for a course picked on the majors page. Cases cover tab
 * switching, the faq tab's purchase dialog and login redirect, logout through the settings result,
 * the remembered tip and the unread-push badge.
 */
package com.obdera.chinalawedu.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.shopping.ui.ElectiveCenterActivity;
import com.obdera.chinalawedu.pad.download.ui.DownloadDetailActivity;
import com.obdera.chinalawedu.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqMainActivity;
import com.obdera.chinalawedu.pad.push.db.MsgDao;
import com.obdera.chinalawedu.pad.push.ui.MsgActivity;

/** J8: the tabbed main screen hosting each module's first screen. */
@RunWith(PadTestRunner.class)
public class MainTabsTest {

	@Test
	public void tabsShowEachModule() {
		// The course tab is checked first without any click, so it is the one hosted when the
		// screen opens.
		MainActivity main = LoginSteps.demoMain().get();
		assertHosted(main, "course", com.obdera.chinalawedu.pad.course.ui.MainActivity.class);
		main.findViewById(R.id.exam_tab).performClick();
		assertHosted(main, "exam", CenterPaperActivity.class);
		main.findViewById(R.id.download_tab).performClick();
		assertHosted(main, "download", DownloadDetailActivity.class);
		main.findViewById(R.id.msg_tab).performClick();
		assertHosted(main, "msg", MsgActivity.class);
		main.findViewById(R.id.faq_tab).performClick();
		assertHosted(main, "faq", FaqMainActivity.class);
	}

	/** on the main screen the start opens, the exam tab's 我的科目 opens my courses */
	@Test
	public void examTabOpensMyCourses() {
		// The fromSplash extra is added to the intent demo's course pick produces, so the main
		// screen opens as it does from start-up.
		MainActivity main = LoginSteps.main(LoginSteps.demoCourse().putExtra("fromSplash", true)).get();
		main.findViewById(R.id.exam_tab).performClick();
		// Idling lets the exam tab's hosted activity be created before it is fetched by its id.
		ShadowLooper.idleMainLooper();
		Activity exam = main.getLocalActivityManager().getActivity("exam");
		// Started activities are cleared so that the one read next is the one the 我的科目 click
		// starts, not one left over from the login.
		shadowOf(main.getApplication()).clearNextStartedActivities();
		LoginSteps.click(exam, "我的科目");
		assertEquals(MySubjectActivity.class.getName(), LoginSteps.next(exam).getComponent().getClassName());
	}

	@Test
	public void faqTabAsksNonOwnerToBuy() {
		// This confirms newbie owns no course, which is the state the purchase dialog depends on.
		assertEquals(MajorActivity.class.getName(),
				LoginSteps.login("newbie", "newbie123").getComponent().getClassName());
		MainActivity main = LoginSteps.topicMain().get();
		main.findViewById(R.id.faq_tab).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("请先购买该课程,即可使用答疑服务", shadowOf(dialog).getMessage().toString());
		// While the dialog shows, no faq activity has been hosted.
		assertNull(main.getLocalActivityManager().getActivity("faq"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(ElectiveCenterActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void faqTabSendsLoggedOutUserToLogin() {
		// No login happens in this test, so topicMain runs logged out; the faq tab then starts
		// LoginActivity and finishes the main screen.
		MainActivity main = LoginSteps.topicMain().get();
		main.findViewById(R.id.faq_tab).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void logoutInSettingsLeadsBackToMajors() {
		MainActivity main = LoginSteps.demoMain().get();
		main.findViewById(R.id.settings_tab).performClick();
		// Settings is started for a result, which the test hands back by hand with receiveResult,
		// using the result code and intent the settings screen set before finishing.
		ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettingActivity.class.getName(), forResult.intent.getComponent().getClassName());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, forResult.intent).setup().get();
		setting.findViewById(R.id.settings_account_logout_text).performClick();
		assertTrue(setting.isFinishing());
		shadowOf(main).receiveResult(forResult.intent, shadowOf(setting).getResultCode(),
				shadowOf(setting).getResultIntent());
		assertEquals(MajorActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// After logout the stored uid is the empty string.
		assertEquals("", AppPreferences.getUid());
	}

	@Test
	public void closingTipIsRemembered() {
		MainActivity main = LoginSteps.demoMain().get();
		assertEquals(View.VISIBLE, main.tipIcon.getVisibility());
		main.tipIcon.performClick();
		assertEquals(View.GONE, main.tipIcon.getVisibility());
		// A second MainActivity built with no intent still hides the tip, so the closed state
		// outlives the first instance.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, again.tipIcon.getVisibility());
	}

	@Test
	public void pushBadgeCountsUnreadUntilMessagesOpen() {
		MainActivity main = LoginSteps.demoMain().get();
		assertEquals(View.GONE, main.messageBadge.getVisibility());
		// 推送到达时推送模块做的两件事：存消息，广播 pushmsg
		new MsgDao().insertPushMessage("2013年刑法新课上线");
		main.sendBroadcast(new Intent("pushmsg"));
		// Idling runs the pushmsg receiver, which updates the badge to the unread count of 1.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.messageBadge.getVisibility());
		assertEquals("1", main.messageBadge.getText().toString());
		main.findViewById(R.id.msg_tab).performClick();
		// Opening the msg tab hides the badge and marks the stored push messages read, so the
		// unread count drops to 0.
		assertEquals(View.GONE, main.messageBadge.getVisibility());
		assertEquals(0, new MsgDao().getUnreadPushCount());
	}

	private static void assertHosted(MainActivity main, String id, Class<? extends Activity> type) {
		// Idling first lets a pending tab switch finish hosting its activity.
		ShadowLooper.idleMainLooper();
		Activity hosted = main.getLocalActivityManager().getActivity(id);
		assertNotNull(id, hosted);
		assertEquals(type, hosted.getClass());
		ViewGroup box = main.findViewById(R.id.main_tab_content_container);
		// Exactly one child, the hosted decor view, shows that switching tabs replaces the content
		// rather than stacking it.
		assertEquals(1, box.getChildCount());
		assertEquals(hosted.getWindow().getDecorView(), box.getChildAt(0));
	}
}
