/*
 * Robolectric tests that drive the exam tab and check both its views and the rows left in
 * CacheDatabase. A course intent from LoginSteps opens MainActivity, then CenterPaperActivity is
 * built on its own. The static helpers (openExamTab, paperRow, startPaper, showPaper, pick, next,
 * submit, clickDialog, count) are package-visible so ExamPaperTest reuses them. Together they
 * start a paper, answer, pause or submit it, and read the database back. The paper list and the
 * questions load asynchronously, so the helpers wait with PadTestRunner.waitFor before they read
 * an adapter or a title. Calls must follow the order open tab, paper row, start paper, because the
 * start button is found in the row the list draws.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import static com.obdera.chinalawedu.pad.app.ui.LoginSteps.demoCourse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.exam.data.ExamWriter;
import com.obdera.chinalawedu.pad.exam.data.PaperDao;
import com.obdera.chinalawedu.pad.exam.entity.PaperQuestion;
import com.obdera.chinalawedu.pad.exam.task.ExamPrefs;
import com.obdera.chinalawedu.pad.exam.task.ExamXmlParser;
import com.obdera.chinalawedu.pad.exam.task.UpdateService;

/** The exam centre (J1), starting (J2) and continuing (J5) a paper, the records (J6), updating all (J7). */
@RunWith(PadTestRunner.class)
public class ExamCentreTest {

	/**
	 * MainActivity decides whether the user owns the course (isFirstLogin). It opens no tab here
	 * (pageIndex -1) and the exam tab's screen is started with the intent the tab uses.
	 */
	static CenterPaperActivity openExamTab(Intent main) {
		LoginSteps.app().pageIndex = -1;
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// The exam screen is built standalone, not hosted in MainActivity's tab, with an intent
		// whose context is the home activity.
		CenterPaperActivity centre = Robolectric.buildActivity(CenterPaperActivity.class,
				new Intent(home, CenterPaperActivity.class)).setup().get();
		// Blocks until the paper list has rows, so callers get a centre whose data has loaded; the
		// returned row is not needed here.
		paperRow(centre);
		return centre;
	}

	/** the first paper's row as the list draws it, once the papers are there */
	static View paperRow(CenterPaperActivity centre) {
		ListView papers = (ListView) centre.findViewById(R.id.paperList);
		// The adapter is null before the first result arrives and empty if no papers came back;
		// assertTrue fails the test when waitFor gives up.
		assertTrue(PadTestRunner.waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getCount() > 0));
		// A null convertView makes the adapter inflate a fresh row, so clicks on it reach the
		// listeners that adapter attaches.
		return papers.getAdapter().getView(0, null, papers);
	}

	/** the paper row's start button */
	static ExamActivity startPaper(CenterPaperActivity centre) {
		paperRow(centre).findViewById(R.id.start_button).performClick();
		// The click only records the intent in the shadow and Robolectric does not launch it, so
		// showPaper builds the exam activity from that intent.
		return showPaper(shadowOf(centre).getNextStartedActivity());
	}

	static ExamActivity showPaper(Intent intent) {
		ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
		TextView title = (TextView) exam.findViewById(R.id.text_question_title);
		// The question title is filled in once the paper's questions load, so non-empty text marks
		// the screen as ready.
		assertTrue(PadTestRunner.waitFor(() -> title.getText().length() > 0));
		return exam;
	}

	/** taps options of the shown question, 0 = A (the list has a header row) */
	static void pick(ExamActivity exam, int... options) {
		ListView list = (ListView) exam.findViewById(R.id.listv_answer_option);
		for (int option : options) {
			// Both position and id are option + 1 to skip the header row, e.g. option 0 (A) clicks
			// position 1; several options tap in turn, which builds multi-choice answers such as
			// ACD.
			list.performItemClick(null, option + 1, option + 1);
		}
	}

	static void next(ExamActivity exam) {
		exam.findViewById(R.id.btn_next).performClick();
	}

	/** the submit button and "是"; returns the result screen's intent */
	static Intent submit(ExamActivity exam) {
		exam.findViewById(R.id.btn_submit).performClick();
		// The submit confirmation is the latest dialog, and its positive button is the "是" answer.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		return LoginSteps.next(exam);
	}

	static AlertDialog clickDialog(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the button's listener posted before the caller checks
		// the result.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	static int count(String sql, String... args) {
		// The args fill the ? placeholders in order, and the first column of the first row is
		// returned.
		Cursor cursor = CacheDatabase.getDatabase().rawQuery(sql, args);
		// Callers pass aggregates such as count(*) or max(_id), which give exactly one row, so
		// moveToNext's result goes unchecked.
		cursor.moveToNext();
		int n = cursor.getInt(0);
		// Closed before returning, so repeated counts in one test leave no cursor open.
		cursor.close();
		return n;
	}

	@Test
	public void centresAndPapersOfTheCourseAreShown() {
		CenterPaperActivity centre = openExamTab(demoCourse());
		ListView centres = (ListView) centre.findViewById(R.id.cpaper_list);
		// The demo course has one centre, and the heading above the papers repeats its name.
		assertEquals(1, centres.getAdapter().getCount());
		TextView name = (TextView) centres.getAdapter().getView(0, null, centres).findViewById(R.id.name_view);
		assertEquals("刑法章节练习", name.getText().toString());
		assertEquals("刑法章节练习", ((TextView) centre.findViewById(R.id.centerName)).getText().toString());
		View row = paperRow(centre);
		assertEquals("刑法第一章练习", ((TextView) row.findViewById(R.id.name_view)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.count_total)).getText().toString());
		// kept for offline use and for the score sync
		assertEquals(1, count("select count(*) from qz_center where centerid = 701 and courseid = '1001' and userid = '20001'"));
		// Course 1001 is stored under exam-1001 as 9001, the value the ask form later sends as
		// siteCourseID in ExamPaperTest.
		assertEquals("9001", new ExamPrefs(centre).getValue("exam-1001"));
	}

	@Test
	public void offlineTheStoredCentresAndPapersAreShown() {
		Intent main = demoCourse();
		openExamTab(main);
		// stored for offline use once the papers' parts are in too, which a second task fetches after the
		// list shows
		assertTrue(PadTestRunner.waitFor(() -> new PaperDao().hasPapers("701")));
		// With -1 as the network type, the second opening takes the offline path, showing the
		// toast while still listing the stored paper.
		LoginSteps.network(-1);
		CenterPaperActivity centre = openExamTab(main);
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals("刑法第一章练习", ((TextView) paperRow(centre).findViewById(R.id.name_view)).getText().toString());
	}

	@Test
	public void startButtonOpensThePaperForPractice() {
		CenterPaperActivity centre = openExamTab(demoCourse());
		paperRow(centre).findViewById(R.id.start_button).performClick();
		Intent intent = shadowOf(centre).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), intent.getComponent().getClassName());
		// cmd 0 is practice; paperId travels as an int while paperViewId and centerId are strings,
		// so readers of these extras must use the matching getters.
		assertEquals(0, intent.getIntExtra("cmd", -1));
		assertEquals(801, intent.getIntExtra("paperId", 0));
		assertEquals("8101", intent.getStringExtra("paperViewId"));
		assertEquals("701", intent.getStringExtra("centerId"));
	}

	@Test
	public void emptyPracticeListsAreRefused() {
		CenterPaperActivity centre = openExamTab(demoCourse());
		// Nothing has been marked favourite yet, so the favourites button refuses with a toast and
		// starts nothing.
		paperRow(centre).findViewById(R.id.favorite_button).performClick();
		assertEquals("没有可练习的题目", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(centre).getNextStartedActivity() == null);
	}

	@Test
	public void pausedPaperContinuesWhereItWasLeft() {
		CenterPaperActivity centre = openExamTab(demoCourse());
		// Nothing has been paused yet, so continue finds no earlier paper.
		centre.findViewById(R.id.bt_continue).performClick();
		assertEquals("没有上次做过的试卷", ShadowToast.getTextOfLatestToast());

		ExamActivity exam = startPaper(centre);
		pick(exam, 1);
		exam.onBackPressed();
		clickDialog(DialogInterface.BUTTON_NEGATIVE); // 暂停做题
		assertTrue(exam.isFinishing());

		centre.findViewById(R.id.bt_continue).performClick();
		Intent intent = shadowOf(centre).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(0, intent.getIntExtra("cmd", -1));
		ExamActivity again = showPaper(intent);
		// The counter shows 1 because the one answer picked before pausing was restored.
		assertEquals("1", ((TextView) again.findViewById(R.id.text_progress)).getText().toString());
		// the saved progress is used once
		centre.findViewById(R.id.bt_continue).performClick();
		assertEquals("没有保存的做题进度", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordsListTheScoredPapers() {
		CenterPaperActivity centre = openExamTab(demoCourse());
		ExamActivity exam = startPaper(centre);
		pick(exam, 1);
		// The submit's intent is unused; the record screen reads the score back from the database.
		submit(exam);

		centre.findViewById(R.id.record).performClick();
		Intent intent = shadowOf(centre).getNextStartedActivity();
		assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
		RecordActivity records = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
		ListView papers = (ListView) records.findViewById(R.id.examPaperRecordListView);
		// the list has a header row; the newest score comes first
		assertTrue(PadTestRunner.waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getCount() > 1));
		View row = papers.getAdapter().getView(1, null, papers);
		// Position 1 skips the header; count_view shows the one answered question.
		assertEquals("1", ((TextView) row.findViewById(R.id.count_view)).getText().toString());
		row.findViewById(R.id.name_view).performClick();
		Intent review = shadowOf(records).getNextStartedActivity();
		assertEquals(1, review.getIntExtra("cmd", -1));
		// max(_id) is the score row just written, since this test submits once.
		assertEquals(count("select max(_id) from qz_member_paper_score"), review.getIntExtra("paperScoreID", 0));
		// the result, read back from the tablet's records
		ExamActivity result = showPaper(review);
		assertEquals("1", ((TextView) result.findViewById(R.id.scoreTextView)).getText().toString());
		assertEquals("1", ((TextView) result.findViewById(R.id.rightTextView)).getText().toString());
		assertEquals("回答正确", ((TextView) result.findViewById(R.id.text_answer_result)).getText().toString());
	}

	@Test
	public void updateFetchesEveryPaperOfTheCourse() {
		CenterPaperActivity centre = openExamTab(demoCourse());
		assertEquals(0, count("select count(*) from qz_question"));
		centre.findViewById(R.id.info).performClick();
		Intent intent;
		// Services started before UpdateService by the info button are discarded; the loop ends at
		// UpdateService or when none are left, and the assert catches the latter.
		while ((intent = shadowOf(centre.getApplication()).getNextStartedService()) != null
				&& !UpdateService.class.getName().equals(intent.getComponent().getClassName())) {
		}
		assertNotNull(intent);
		// Robolectric does not run started services, so the service is created and given its
		// command by hand, with flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		TextView status = (TextView) centre.findViewById(R.id.status);
		assertTrue(PadTestRunner.waitFor(() -> "试卷更新完成".equals(status.getText().toString())));
		assertEquals(3, count("select count(*) from qz_paper_question where paperid = 801"));
		assertEquals(3, count("select count(*) from qz_question where _id in (6001, 6002, 6003)"));
		// Three questions with four options each give 12 option rows.
		assertEquals(12, count("select count(*) from qz_question_option where questionid in (6001, 6002, 6003)"));
		// the other course's centre is not fetched
		assertEquals(0, count("select count(*) from qz_paper where centerid = 702"));
	}

	@Test
	public void questionOfTwoPapersStaysInBoth() {
		// Question 6001 is linked to two papers, each under its own part; both links must survive,
		// so saving the second must not replace the first.
		for (String[] link : new String[][] {{"801", "901"}, {"802", "903"}}) {
			PaperQuestion question = new PaperQuestion();
			question.setQuestionId("6001");
			question.setPaperId(link[0]);
			question.setPartId(link[1]);
			ExamWriter.savePaperQuestion(CacheDatabase.getDatabase(), question);
		}
		assertEquals(1, count("select count(*) from qz_paper_question where questionid = 6001 and paperid = 801"));
		assertEquals(1, count("select count(*) from qz_paper_question where questionid = 6001 and paperid = 802"));
	}

	@Test
	public void partsWithAnUnknownNestedElementLeaveNoTransactionOpen() throws Exception {
		String xml = "<ret><PaperPart><partID>901</partID><paperID>801</paperID><partName>单项选择题</partName>"
				+ "<extra><note>1</note></extra></PaperPart></ret>";
		ExamXmlParser.parsePaperPartXml(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		// The parser has returned after the unknown nested element, so an open transaction here
		// would mean one was begun and never ended.
		assertFalse(CacheDatabase.getDatabase().inTransaction());
	}
}
