/*
 * Robolectric tests answer the demo paper end to end with ExamCentreTest's static helpers. They
 * check the intent the result screen gets, the score, answer and wrong-question rows in the
 * database, the review screen, and the counts shown afterwards. answerAll is the shared script: it
 * starts the first paper, answers q1 right, q2 wrong and q3 right, lets the timer reach three
 * seconds and submits, returning the result intent. Tests that look at the centre after a paper
 * call reopen, which builds a fresh centre from the old one's intent so its rows load again.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import static com.obdera.chinalawedu.pad.app.ui.LoginSteps.demoCourse;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.count;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.next;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.openExamTab;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.paperRow;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.pick;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.showPaper;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.startPaper;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;

/** Answering a paper (J3), the result (J4) and the stats the other screens show (J9). */
@RunWith(PadTestRunner.class)
public class ExamPaperTest {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** q1 B (right), q2 A (wrong, C is right), q3 D, A, C (right: ACD) */
	private static Intent answerAll(CenterPaperActivity centre) {
		ExamActivity exam = startPaper(centre);
		// Progress counts answered questions, so it reads 0 of 3 before any pick.
		assertEquals("0", text(exam, R.id.text_progress));
		assertEquals("/3", text(exam, R.id.text_progress_total));
		pick(exam, 1);
		next(exam);
		pick(exam, 0);
		next(exam);
		// D, A and C are tapped in that order; the saved answer is ACD, as
		// submittedPaperIsScoredAndSaved checks.
		pick(exam, 3, 0, 2);
		assertEquals("3", text(exam, R.id.text_progress));
		// each tick's text asks for a frame, which moves Robolectric's clock on by 15 ms: the third tick
		// comes just after the 3 s when the timer started at the very end of the wait for the question
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// waitFor covers a tick still pending, and the assert after it fails if the timer never
		// reached 00:03.
		PadTestRunner.waitFor(() -> "00:03".equals(text(exam, R.id.text_timer)));
		assertEquals("00:03", text(exam, R.id.text_timer));
		return submit(exam);
	}

	/** the exam tab shown again after a paper */
	private static CenterPaperActivity reopen(CenterPaperActivity centre) {
		// Reusing the old centre's intent opens the same course, with its lists read afresh.
		CenterPaperActivity again = Robolectric.buildActivity(CenterPaperActivity.class, centre.getIntent()).setup().get();
		paperRow(again);
		return again;
	}

	@Test
	public void submittedPaperIsScoredAndSaved() {
		CenterPaperActivity centre = openExamTab(demoCourse());
		String wrong = "select count(*) from qz_member_question_error where questionid = 6002 and useranswer = 'A'"
				+ " and resolved = 0 and userid = '20001'";
		// Counted before answering, so the check after it is a difference that ignores wrong
		// records already present.
		int wrongBefore = count(wrong);
		Intent result = answerAll(centre);
		assertEquals(1, result.getIntExtra("cmd", -1));
		// The score travels as the string 3.0, while the score row stores 3 in totalscore.
		assertEquals("3.0", result.getStringExtra("totalScore"));
		assertEquals(Arrays.asList("6001", "6003"), result.getStringArrayListExtra("rightQuestionIds"));
		assertEquals(Arrays.asList("6002"), result.getStringArrayListExtra("errorQuestionIds"));
		int id = result.getIntExtra("paperScoreID", 0);
		// useTime is at least the 3 s the timer was run for.
		assertTrue(result.getIntExtra("useTime", 0) >= 3);
		assertEquals(1, count("select count(*) from qz_member_paper_score where _id = ? and paperviewid = 8101"
				+ " and totalscore = 3 and userid = '20001' and sitecourseid = '1001' and spendtime = ?", "" + id,
				"" + result.getIntExtra("useTime", 0)));
		assertEquals(1, count("select count(*) from qz_member_paper_question where paperscoreid = ? and questionid = 6003"
				+ " and useranswer = 'ACD' and result = 1", "" + id));
		// Answering q2 with A adds one unresolved wrong record for this user.
		assertEquals(wrongBefore + 1, count(wrong));
	}

	@Test
	public void submittingLeavesNoWorkerThreadRunning() throws InterruptedException {
		answerAll(openExamTab(demoCourse()));
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Each thread of the class named ResultSubmitThread gets 5 s to end, and one still
			// alive fails the test.
			if (thread.getClass().getSimpleName().equals("ResultSubmitThread")) {
				thread.join(5000);
				assertTrue(!thread.isAlive());
			}
		}
	}

	@Test
	public void resultShowsScoreAndEachAnswer() {
		ExamActivity review = showPaper(answerAll(openExamTab(demoCourse())));
		assertEquals("3.0", text(review, R.id.scoreTextView));
		assertEquals("3", text(review, R.id.doneNumsTextView));
		assertEquals("2", text(review, R.id.rightTextView));
		assertEquals("1", text(review, R.id.wrongTextView));
		// 2 right of 3 answered is 66.67% here, whereas the centre's right_exam shows 66 for the
		// same answers.
		assertEquals("66.67%", text(review, R.id.rightRateTextView));
		assertEquals("回答正确", text(review, R.id.text_answer_result));
		next(review);
		assertEquals("回答错误", text(review, R.id.text_answer_result));
		// trim drops the spacing around the letter of the correct option.
		assertEquals("C", text(review, R.id.text_correct_answer).trim());
	}

	@Test
	public void resultShowsAWholeMinuteAsOneMinute() {
		Intent result = answerAll(openExamTab(demoCourse()));
		// 60 s is exactly one minute and is shown as 1分.
		result.putExtra("useTime", 60);
		assertEquals("1分", text(showPaper(result), R.id.usedTimeTextView));
	}

	@Test
	public void submitWithoutAnswerIsRefused() {
		ExamActivity exam = startPaper(openExamTab(demoCourse()));
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		exam.findViewById(R.id.btn_submit).performClick();
		assertEquals("您还没有作答", ShadowToast.getTextOfLatestToast());
		// assertSame proves no confirmation dialog opened, since the latest dialog is the same
		// object as before.
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void wrongQuestionsArePractisedAgain() {
		CenterPaperActivity centre = openExamTab(demoCourse());
		answerAll(centre);
		centre = reopen(centre);
		android.view.View row = paperRow(centre);
		assertEquals("1", ((TextView) row.findViewById(R.id.count_wrong)).getText().toString());
		row.findViewById(R.id.wrong_button).performClick();
		Intent intent = shadowOf(centre).getNextStartedActivity();
		// cmd 2 is wrong-question practice; it holds only q2, hence the /1 total and its title.
		assertEquals(2, intent.getIntExtra("cmd", -1));
		ExamActivity exam = showPaper(intent);
		assertEquals("/1", text(exam, R.id.text_progress_total));
		// The title carries its number, e.g. "1. ", which the regex strips before comparing.
		assertEquals("我国刑法的溯及力采用：", text(exam, R.id.text_question_title).replaceAll("^\\d+\\.\\s*", "").trim());
	}

	@Test
	public void askOpensTheQuestionFormForTheShownQuestion() {
		ExamActivity exam = startPaper(openExamTab(demoCourse()));
		exam.findViewById(R.id.btn_faq).performClick();
		Intent intent = shadowOf(exam).getNextStartedActivity();
		assertEquals(com.obdera.chinalawedu.pad.faq.ui.FaqFromActivity.class.getName(), intent.getComponent().getClassName());
		// 9001 is the value ExamPrefs keeps for course 1001, and 6001 is the first question, the
		// one shown.
		assertEquals("9001", intent.getStringExtra("siteCourseID"));
		assertEquals("6001", intent.getStringExtra("QNo"));
		assertEquals(1, intent.getIntExtra("type", 0));
	}

	@Test
	public void autoNextMovesOnAfterAChoice() {
		ExamActivity exam = startPaper(openExamTab(demoCourse()));
		((android.widget.CheckBox) exam.findViewById(R.id.checkbox_auto_next)).setChecked(true);
		pick(exam, 1);
		// 300 ms of main-looper time lets the delayed move to the next question run, after which
		// the title starts with "2.".
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(text(exam, R.id.text_question_title).startsWith("2."));
	}

	@Test
	public void resolvedWrongQuestionLeavesTheWrongList() {
		CenterPaperActivity centre = openExamTab(demoCourse());
		answerAll(centre);
		centre = reopen(centre);
		ExamActivity exam = startPaper(centre);
		next(exam);
		// On q2, recorded wrong by answerAll, this opens a dialog; confirming it resolves the
		// record, so a second tap finds none and the wrong count drops to 0.
		exam.findViewById(R.id.btn_show_errors).performClick();
		assertTrue(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
				.startsWith("此题出错了"));
		ExamCentreTest.clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
		exam.findViewById(R.id.btn_show_errors).performClick();
		assertEquals("此题没有做错的记录", ShadowToast.getTextOfLatestToast());
		assertEquals("0", ((TextView) paperRow(reopen(centre)).findViewById(R.id.count_wrong)).getText().toString());
	}

	@Test
	public void favouriteQuestionsArePractisedAgain() {
		CenterPaperActivity centre = openExamTab(demoCourse());
		ExamActivity exam = startPaper(centre);
		next(exam);
		// The favourite is the second question, reached by next, so the row counts one favourite
		// and cmd 4 opens a one-question list.
		exam.findViewById(R.id.btn_favorite).performClick();
		centre = reopen(centre);
		android.view.View row = paperRow(centre);
		assertEquals("1", ((TextView) row.findViewById(R.id.count_favorite)).getText().toString());
		row.findViewById(R.id.favorite_button).performClick();
		Intent intent = shadowOf(centre).getNextStartedActivity();
		assertEquals(4, intent.getIntExtra("cmd", -1));
		assertEquals("/1", text(showPaper(intent), R.id.text_progress_total));
	}

	@Test
	public void statsCountEachAnsweredQuestionOnce() {
		CenterPaperActivity centre = openExamTab(demoCourse());
		answerAll(centre);
		// the exam tab on its next showing, and the course screen
		centre = reopen(centre);
		assertEquals("3", text(centre, R.id.total_exam));
		// Three answered and two right give 2/3, shown as 66 here, not rounded up to 67.
		assertEquals("66", text(centre, R.id.right_exam));
		// The course screen is only created, and it already shows the same totals.
		android.app.Activity course = Robolectric.buildActivity(com.obdera.chinalawedu.pad.course.ui.MainActivity.class,
				new Intent(centre, com.obdera.chinalawedu.pad.course.ui.MainActivity.class)).create().get();
		assertEquals("3", text(course, R.id.done_exam));
		assertEquals("66", text(course, R.id.pass_percent));
	}
}
