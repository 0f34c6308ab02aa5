/*
 * Tests the question list that FaqFromActivity shows for one exam question, opened with the extras
 * the exam's FAQ button sends (see fromExam). Each test logs in as demo and opens the screen for a
 * fresh question number. It then asks through ask(), which taps the list's ask button, builds the
 * ask screen from the started intent, submits a question while the list is paused, and resumes the
 * list. The list's content, the intent a tapped row starts, and the "no more data" toast of a
 * load-more are checked against the questions just asked.
 */
package com.obdera.chinalawedu.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.ui.FaqAnswerActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqAskActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqFromActivity;

/** The questions on one exam question, opened from the exam's FAQ button. */
@RunWith(PadTestRunner.class)
public class FaqFromTest {

    /** J11: a question asked on an exam question is listed there on return, and opens read-only */
    @Test
    public void examQuestionAskedAndListed() throws Exception {
        LoginSteps.demoMain();
        // A number that differs from run to run, for example "6" plus a remainder of 4217 gives
        // "64217", so the server is unlikely to hold questions on it from earlier runs; the
        // single-item counts below rely on that.
        String qNo = "6" + System.nanoTime() % 100000;
        ActivityController<FaqFromActivity> from = fromExam(qNo);
        // The first load of a question with nothing asked on it ends with this toast, so it marks
        // that the initial load is over before asking.
        assertTrue(PadTestRunner.waitFor(() -> "没有更多的数据..".equals(ShadowToast.getTextOfLatestToast())));
        String title = ask(from, qNo);
        ListView list = from.get().findViewById(R.id.faq_from_list);
        // The list gets its adapter only once the reload after resume has brought data back.
        assertTrue(PadTestRunner.waitFor(() -> list.getAdapter() != null));
        assertEquals(1, list.getCount());
        assertEquals(title, ((Question) list.getItemAtPosition(0)).getTitle());
        FaqSession.tap(list, 0);
        Intent open = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(FaqAnswerActivity.class.getName(), open.getComponent().getClassName());
        // The answer screen is started with pingjia 0, and the bundle under "data" carries back
        // the same QNo the list was opened with.
        assertEquals(0, open.getIntExtra("pingjia", -1));
        assertEquals(qNo, open.getBundleExtra("data").getString("QNo"));
    }

    /** J11: after a fling to the end of the list, coming back from asking still shows the new question */
    @Test
    public void listRefreshedAfterLoadingMore() throws Exception {
        LoginSteps.demoMain();
        String qNo = "6" + System.nanoTime() % 100000;
        ActivityController<FaqFromActivity> from = fromExam(qNo);
        ListView list = from.get().findViewById(R.id.faq_from_list);
        String first = ask(from, qNo);
        assertTrue(PadTestRunner.waitFor(() -> list.getCount() == 1));
        // AbsListView has no public getter for its scroll listener, so the test reads the private
        // field and drives scroll states itself, because Robolectric performs no real scrolling.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertTrue(PadTestRunner.waitFor(() -> "没有更多的数据..".equals(ShadowToast.getTextOfLatestToast())));
        String second = ask(from, qNo);
        // After the load-more, the return from asking must still reload the list: the newer
        // question comes first, so second is at 0 and first at 1.
        assertTrue(PadTestRunner.waitFor(() -> list.getCount() == 2));
        assertEquals(second, ((Question) list.getItemAtPosition(0)).getTitle());
        assertEquals(first, ((Question) list.getItemAtPosition(1)).getTitle());
    }

    /** J11: a slow drag that stops at the end of the list, without a fling, also asks for more */
    @Test
    public void slowDragToTheEndLoadsMore() throws Exception {
        LoginSteps.demoMain();
        String qNo = "6" + System.nanoTime() % 100000;
        ActivityController<FaqFromActivity> from = fromExam(qNo);
        ListView list = from.get().findViewById(R.id.faq_from_list);
        ask(from, qNo);
        assertTrue(PadTestRunner.waitFor(() -> list.getCount() == 1));
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // A touch-scroll that settles to idle, with no fling state in between, must trigger the
        // same load as a fling.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(PadTestRunner.waitFor(() -> "没有更多的数据..".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** the list's ask button, a question submitted, back on the list: the question's title */
    static String ask(ActivityController<FaqFromActivity> from, String qNo) {
        from.get().findViewById(R.id.faq_from_ask_button).performClick();
        FaqAskActivity ask = FaqSession.next(from.get(), FaqAskActivity.class);
        // The list is paused while the ask screen is in front and resumed after it finishes, as on
        // a real return; the reloads the tests wait for follow that resume.
        from.pause();
        // The ask screen is told type 3, while the list itself was opened with type 1.
        assertEquals(3, ask.getIntent().getIntExtra("type", -1));
        // For example, qNo "64217" and a remainder of 318 give "试题64217-318". The suffix lets the
        // two asks in one test usually differ, so their order can be checked.
        String title = "试题" + qNo + "-" + System.nanoTime() % 1000;
        FaqSession.write(ask, title, "这道题为什么选B？");
        ask.findViewById(R.id.faq_ask_submit_button).performClick();
        // Submission is asynchronous; the ask screen finishes only once it has handled the answer.
        assertTrue(PadTestRunner.waitFor(() -> ask.isFinishing()));
        assertEquals(ask.getString(R.string.question_has_submitted), ShadowToast.getTextOfLatestToast());
        from.resume();
        return title;
    }

    /** the FAQ screen of exam question qNo, as the exam's FAQ button opens it */
    static ActivityController<FaqFromActivity> fromExam(String qNo) {
        Intent intent = new Intent().putExtra("siteCourseID", "9001").putExtra("QNo", qNo).putExtra("type", 1);
        // setup() runs create, start and resume, so the list starts loading as soon as this
        // returns.
        return Robolectric.buildActivity(FaqFromActivity.class, intent).setup();
    }
}
