package com.obdera.chinalawedu.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.ui.FaqAnswerActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqAskActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqFromActivity;

/** The questions on one exam question, opened from the exam's FAQ button. */
@RunWith(PadTestRunner.class)
@Config(application = MountedApplication.class)
public class FaqFromTest {

    /** J11: a question asked on exam question QNo of site course 9001 is listed there and opens read-only */
    @Test
    public void examQuestionAskedAndListed() throws Exception {
        FaqSession.demoMain();
        String qNo = "6" + System.nanoTime() % 100000;
        FaqFromActivity from = fromExam(qNo);
        assertTrue(PadTestRunner.waitFor(() -> "没有更多的数据..".equals(ShadowToast.getTextOfLatestToast())));
        from.findViewById(R.id.faq_from_ask_button).performClick();
        FaqAskActivity ask = FaqSession.next(from, FaqAskActivity.class);
        assertEquals(3, ask.getIntent().getIntExtra("type", -1));
        String title = "试题" + qNo;
        FaqSession.type(ask, R.id.faq_ask_title, title);
        FaqSession.type(ask, R.id.faq_ask_body, "这道题为什么选B？");
        ask.findViewById(R.id.faq_ask_submit_button).performClick();
        assertTrue(PadTestRunner.waitFor(() -> ask.isFinishing()));
        assertEquals(ask.getString(R.string.question_has_submitted), ShadowToast.getTextOfLatestToast());

        FaqFromActivity again = fromExam(qNo);
        ListView list = again.findViewById(R.id.faq_from_list);
        assertTrue(PadTestRunner.waitFor(() -> list.getAdapter() != null));
        assertEquals(1, list.getCount());
        assertEquals(title, ((Question) list.getItemAtPosition(0)).getTitle());
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(FaqAnswerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("pingjia", -1));
        assertEquals(qNo, open.getBundleExtra("data").getString("QNo"));
    }

    /** the FAQ screen of exam question qNo, as the exam's FAQ button opens it */
    static FaqFromActivity fromExam(String qNo) {
        Intent intent = new Intent().putExtra("siteCourseID", "9001").putExtra("QNo", qNo).putExtra("type", 1);
        return Robolectric.buildActivity(FaqFromActivity.class, intent).setup().get();
    }
}
