/*
 * Tests the FAQ draft box, which the main screen hosts as the "faqdraf" entry of its
 * LocalActivityManager. draftBox reaches the box through demo's FAQ home. saveDraft makes each
 * draft through the box's ask button, a category pick and the ask screen's draft button, and
 * returns the title. The tests then look for that title in the grid and in faq_question through
 * FaqAskTest.count and stored. Drafts reach the grid asynchronously, so the tests wait on its
 * count before they select, delete or reopen anything.
 */
package com.obdera.chinalawedu.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.faq.dao.QuestionDao;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.ui.DraftActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqAskActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqCategoryActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqMainActivity;

/** The draft box: drafts listed, deleted, sent again. */
@RunWith(PadTestRunner.class)
public class FaqDraftTest {

    /** J10: an empty box says so; a draft saved from its own "ask" button appears in it */
    @Test
    public void emptyBoxFillsWhenDraftSaved() throws Exception {
        DraftActivity drafts = draftBox();
        // An empty box toasts faq_nofaqnonet and shows the empty layout instead of the list.
        assertEquals(drafts.getString(R.string.faq_nofaqnonet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.faq_draft_empty_layout).getVisibility());
        String title = saveDraft(drafts);
        GridView grid = drafts.findViewById(R.id.faq_draft_content_list);
        // The saved draft reaches the grid only after the box refreshes, hence the wait.
        assertTrue(PadTestRunner.waitFor(() -> grid.getCount() == 1));
        assertEquals(title, ((Question) grid.getItemAtPosition(0)).getTitle());
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.faq_draft_list_layout).getVisibility());
    }

    /** J10: in select mode the chosen draft is deleted after a confirmation; "delete all" empties the box */
    @Test
    public void draftsDeleted() throws Exception {
        DraftActivity drafts = draftBox();
        String first = saveDraft(drafts);
        // saveDraft sleeps to the next second, so the two drafts get different start seconds.
        String second = saveDraft(drafts);
        GridView grid = drafts.findViewById(R.id.faq_draft_content_list);
        assertTrue(PadTestRunner.waitFor(() -> grid.getCount() == 2));
        drafts.findViewById(R.id.faq_draft_select_mode_button).performClick();
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.faq_draft_select_bar).getVisibility());
        // The grid's order is not assumed, so the first draft is found at 0 or 1.
        int at = ((Question) grid.getItemAtPosition(0)).getTitle().equals(first) ? 0 : 1;
        shadowOf(grid).performItemClick(at);
        drafts.findViewById(R.id.faq_bottom_delete_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation title counts the selected drafts, 1 here.
        assertEquals("确定要删除1条信息吗?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The update after deleting is posted to the main looper, and idling runs it before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getCount());
        assertEquals(second, ((Question) grid.getItemAtPosition(0)).getTitle());
        // 0 rows for the title shows the draft was removed from faq_question and not only hidden.
        assertEquals(0, FaqAskTest.count(first));
        // Unlike the single delete, no dialog is confirmed before the remaining rows are gone.
        drafts.findViewById(R.id.faq_bottom_move_button).performClick();
        assertEquals(0, FaqAskTest.count(second));
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.faq_draft_empty_layout).getVisibility());
    }

    /** J10: select mode takes a tap on a draft past the hundredth */
    @Test
    public void draftPastAHundredSelected() throws Exception {
        DraftActivity drafts = draftBox();
        QuestionDao dao = new QuestionDao(drafts);
        // Writes 101 drafts straight through QuestionDao, each with its own minute:second; i = 100
        // gives 100 / 60 = 1 and 100 % 60 = 40, so times run from 10:00:00 to 10:01:40.
        for (int i = 0; i < 101; i++) {
            Question question = new Question();
            question.setTitle("草稿" + i);
            question.setContent("犯罪未遂与中止的区别？");
            question.setCreateTime(String.format("2026-12-01 10:%02d:%02d", i / 60, i % 60));
            question.setUserId("20001");
            question.setMajorId("20001");
            question.setCourseId("501");
            dao.replaceQuestion(question);
        }
        GridView grid = drafts.findViewById(R.id.faq_draft_content_list);
        // Waits until all 101 drafts are listed.
        assertTrue(PadTestRunner.waitFor(() -> grid.getCount() == 101));
        drafts.findViewById(R.id.faq_draft_select_mode_button).performClick();
        // Position 100 is the 101st item, past the first hundred.
        shadowOf(grid).performItemClick(100);
        drafts.findViewById(R.id.faq_bottom_delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, grid.getCount());
        // Deleting position 100 removed 草稿0, the draft with the earliest time, so the last
        // position holds the oldest draft.
        assertEquals(0, FaqAskTest.count("草稿0"));
    }

    /** J10: a draft opened from the box is sent and leaves the box */
    @Test
    public void draftSentFromBox() throws Exception {
        DraftActivity drafts = draftBox();
        String title = saveDraft(drafts);
        GridView grid = drafts.findViewById(R.id.faq_draft_content_list);
        assertTrue(PadTestRunner.waitFor(() -> grid.getCount() == 1));
        shadowOf(grid).performItemClick(0);
        FaqAskActivity ask = FaqSession.next(drafts, FaqAskActivity.class);
        // type 1 opens the ask screen on a stored draft.
        assertEquals(1, ask.getIntent().getIntExtra("type", -1));
        assertEquals(title, ((TextView) ask.findViewById(R.id.faq_ask_title)).getText().toString());
        FaqSession.type(ask, R.id.faq_ask_body, "犯罪未遂与中止的区别？补充");
        ask.findViewById(R.id.faq_ask_submit_button).performClick();
        assertTrue(PadTestRunner.waitFor(() -> ask.isFinishing()));
        assertEquals(ask.getString(R.string.question_has_submitted), ShadowToast.getTextOfLatestToast());
        // The same row turns submitted, and a count of 1 shows the draft was updated and not
        // copied into a second row.
        assertEquals("1", FaqAskTest.stored(title, "submitStatus"));
        assertEquals(1, FaqAskTest.count(title));
        assertTrue(FaqSession.demoQuestionsOnServer().contains("\"title\":\"" + title + "\""));
        // Once submitted, the draft drops out of the grid.
        assertTrue(PadTestRunner.waitFor(() -> grid.getCount() == 0));
    }

    /** J10: the box's FAQ button goes back to the FAQ home in the main screen */
    @Test
    public void boxReturnsToHome() throws Exception {
        DraftActivity drafts = draftBox();
        // The box runs embedded, so its parent is the host whose current entry is checked.
        MainActivity main = (MainActivity) drafts.getParent();
        drafts.findViewById(R.id.faq_draft_broadcast_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("faq", main.getLocalActivityManager().getCurrentId());
    }

    /** J12: the box's navigation button leaves FAQ for the course centre */
    @Test
    public void boxNavLeavesFaq() throws Exception {
        DraftActivity drafts = draftBox();
        drafts.findViewById(R.id.faq_activity_nav_button).performClick();
        assertTrue(drafts.isFinishing());
        // The box runs embedded, so its exit animation is recorded on the parent.
        assertEquals(R.anim.small_big, shadowOf(drafts.getParent()).getPendingTransitionExitAnimationResourceId());
    }

    /** demo's FAQ home, then its draft box button: the draft box the main screen embeds */
    static DraftActivity draftBox() throws Exception {
        MainActivity main = LoginSteps.demoMain().get();
        FaqMainActivity faq = FaqSession.faqHome(main);
        faq.findViewById(R.id.faq_btn_category).performClick();
        // The switch to the draft box is posted, so the looper is idled before the current id is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("faqdraf", main.getLocalActivityManager().getCurrentId());
        // The embedded activity is taken from the manager rather than built from a started intent.
        DraftActivity drafts = (DraftActivity) main.getLocalActivityManager().getActivity("faqdraf");
        return drafts;
    }

    /** the draft box's "ask" button, a category, a question saved as a draft: its title */
    static String saveDraft(DraftActivity drafts) {
        // a draft is known by the second it was begun in (the tablet's clock): a person takes longer per draft
        try {
            // Sleeps until the next whole second: at 12.345 s, 345 ms have passed in the second,
            // so it waits 655 ms, and two drafts saved back to back never share a second.
            Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of letting two drafts start in the same second.
            throw new AssertionError(e);
        }
        // The box's own ask button leads to the category list.
        drafts.findViewById(R.id.faq_delete_category_button).performClick();
        FaqCategoryActivity categories = FaqSession.next(drafts, FaqCategoryActivity.class);
        ListView list = categories.findViewById(R.id.faq_category_list);
        assertTrue(PadTestRunner.waitFor(() -> list.getAdapter() != null));
        shadowOf(list).performItemClick(0);
        FaqAskActivity ask = FaqSession.next(categories, FaqAskActivity.class);
        String title = "草稿" + System.nanoTime() % 100000;
        FaqSession.write(ask, title, "犯罪未遂与中止的区别？");
        // This button saves the question as a draft and closes the ask screen, as FaqAskTest's
        // draftSaved checks.
        ask.findViewById(R.id.faq_ask_add_image_button).performClick();
        return title;
    }
}
