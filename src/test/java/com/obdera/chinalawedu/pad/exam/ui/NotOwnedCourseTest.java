/*
 * Drives the pad app as the demo user on a course he has not bought, using the exam helpers shared
 * from ExamCentreTest, and checks that the exam screens keep their purchase checks.
 * chooseCivilLawAsDemo goes through login, the major switch and a search to build the intent that
 * each test opens the exam tab with. purchasePrompt reads whichever alert dialog was shown last,
 * so it has to be called right after the click that should raise the prompt.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.count;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.openExamTab;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.paperRow;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.pick;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.startPaper;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;

/** demo on course 1002, which he has not bought: the exam module's purchase checks stay. */
@RunWith(PadTestRunner.class)
public class NotOwnedCourseTest {

	/** demo logs in, switches major on "my subjects", searches 民法 and picks it; returns the MainActivity intent */
	private static Intent chooseCivilLawAsDemo() {
		// Login gives the intent for MySubjectActivity, and setup runs the activity to resumed so
		// its views can be clicked.
		MySubjectActivity mine = Robolectric.buildActivity(MySubjectActivity.class, LoginSteps.login("demo", "demo123"))
				.setup().get();
		mine.findViewById(R.id.switch_major).performClick();
		// The switch click only records the started intent in the shadow, so the major screen is
		// built from that intent by hand.
		MajorActivity major = Robolectric.buildActivity(MajorActivity.class, shadowOf(mine).getNextStartedActivity())
				.setup().get();
		ExpandableListView majors = (ExpandableListView) major.findViewById(R.id.expandable_list_main);
		// The search runs only after the major list's adapter has been loaded.
		assertTrue(PadTestRunner.waitFor(() -> majors.getExpandableListAdapter() != null));
		((EditText) major.findViewById(R.id.edittext_typecontent)).setText("民法");
		major.findViewById(R.id.button_search).performClick();
		ListView found = (ListView) major.findViewById(R.id.searchlist_search_results);
		// The search list is not laid out, so row 0 is inflated from the adapter, and its first
		// cell button picks the top hit.
		found.getAdapter().getView(0, null, found).findViewById(R.id.major_cell_btn_01).performClick();
		return LoginSteps.next(major);
	}

	private static String purchasePrompt() {
		// The latest dialog must be an AlertDialog, or the cast fails.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void updatingAndAskingNeedThePurchase() {
		CenterPaperActivity centre = openExamTab(chooseCivilLawAsDemo());
		View row = paperRow(centre);
		// the first paper stays open to try (CenterPaperAdapter.visibleLimit)
		assertEquals("民法第一章练习", ((TextView) row.findViewById(R.id.name_view)).getText().toString());

		centre.findViewById(R.id.info).performClick();
		assertEquals("您需要购买课程后才能使用", purchasePrompt());
		Intent service;
		// Drains every service started so far, and none of them may be the update service, so the
		// info click started no update.
		while ((service = shadowOf(centre.getApplication()).getNextStartedService()) != null) {
			assertTrue(!service.getComponent().getClassName().endsWith("UpdateService"));
		}

		ExamActivity exam = startPaper(centre);
		exam.findViewById(R.id.btn_faq).performClick();
		assertEquals("您需要购买课程后才能使用", purchasePrompt());
		// After the prompt, the FAQ button must not open any screen.
		assertNull(shadowOf(exam).getNextStartedActivity());
	}

	@Test
	public void scoresOfANotOwnedCourseAreNotUploaded() {
		ExamActivity exam = startPaper(openExamTab(chooseCivilLawAsDemo()));
		pick(exam, 0);
		// 0 is the fallback when the result has no paperScoreID, and it would match no row.
		int id = submit(exam).getIntExtra("paperScoreID", 0);
		// An uploaded score keeps the server's id in synstatus, as ScoreSyncTest shows, so a null
		// synstatus means this score stayed on the tablet.
		assertEquals(1, count("select count(*) from qz_member_paper_score where _id = ? and paperviewid = 8201"
				+ " and synstatus is null", "" + id));
	}
}
