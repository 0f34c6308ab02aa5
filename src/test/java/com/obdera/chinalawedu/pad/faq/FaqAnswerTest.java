/*
 * Exercises the answer screen of a FAQ question for demo: showing it, rating the answer, asking a
 * follow-up and the full-screen picture viewer. openAnswer taps a question by title on the FAQ
 * home and waits for the answer list's adapter, and row inflates that list's first row, which
 * holds both the question and its answer. The tests click views in that row and then build the
 * next activity from the recorded intent themselves. Titles end in System.nanoTime() % 100000, at
 * most five digits, so repeated runs are unlikely to match questions already on the shared server.
 */
package com.obdera.chinalawedu.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.faq.ui.FaqAnswerActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqAskActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqMainActivity;
import com.obdera.chinalawedu.pad.faq.ui.TouchActivity;

/** A question with its answer: reading it, rating the answer, asking a follow-up. */
@RunWith(PadTestRunner.class)
public class FaqAnswerTest {

    /** J3: the answer to 30001 by 张明 is shown under the question */
    @Test
    public void questionShownWithItsAnswer() throws Exception {
        FaqAnswerActivity answer = openAnswer("犯罪构成的四要件");
        assertEquals("犯罪构成的四要件", ((TextView) answer.findViewById(R.id.faq_answer_title)).getText().toString());
        View row = row(answer);
        assertTrue(((TextView) row.findViewById(R.id.answer_question_content)).getText().toString()
                .contains("犯罪构成的四个要件分别是什么"));
        assertTrue(((TextView) row.findViewById(R.id.answer_answer_text)).getText().toString()
                .contains("犯罪客体、犯罪客观方面、犯罪主体和犯罪主观方面"));
        // The byline is the answerer's name followed by the faq_say string.
        assertEquals("张明" + answer.getString(R.string.faq_say),
                ((TextView) row.findViewById(R.id.answer_date)).getText().toString());
        // The rating button shows on the row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.answer_accecpt).getVisibility());
    }

    /** J4: rating the answer 80 is stored by the server; a rated answer can't be rated again */
    @Test
    public void answerRatedOnce() throws Exception {
        FaqAnswerActivity answer = openAnswer("犯罪构成的四要件");
        row(answer).findViewById(R.id.answer_accecpt).performClick();
        // The rating choices open in a popup window, which is found through the application's
        // shadow rather than the activity's.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((Button) popup.findViewById(R.id.option_three)).performClick();
        // The rating finishes asynchronously, and the thanks toast marks that it is done.
        assertTrue(PadTestRunner.waitFor(() -> "感谢您做出的评价".equals(ShadowToast.getTextOfLatestToast())));
        // A fresh answer screen reloads the answer, so the 80 label shows the rating was kept and
        // not only drawn on the first screen.
        FaqAnswerActivity again = openAnswer("犯罪构成的四要件");
        Button rated = row(again).findViewById(R.id.answer_accecpt);
        assertEquals(again.getString(R.string.point_80), rated.getText().toString());
        // A second tap only toasts have_commented.
        rated.performClick();
        assertEquals(again.getString(R.string.have_commented), ShadowToast.getTextOfLatestToast());
    }

    /** J5: a follow-up asked from the answer goes to the question's board and category */
    @Test
    public void followUpQuestionSubmitted() throws Exception {
        FaqAnswerActivity answer = openAnswer("犯罪构成的四要件");
        row(answer).findViewById(R.id.answer_comment).performClick();
        Intent intent = shadowOf(answer).getNextStartedActivity();
        // type 2 marks the ask screen as a follow-up; a reopened draft gets 1 and a new question
        // gets 0 in the other FAQ tests.
        assertEquals(2, intent.getIntExtra("type", -1));
        FaqAskActivity ask = Robolectric.buildActivity(FaqAskActivity.class, intent).setup().get();
        String title = "追问" + System.nanoTime() % 100000;
        FaqSession.write(ask, title, "四要件之间是什么关系？");
        FaqAskTest.submit(ask);
        assertTrue(FaqSession.demoQuestionsOnServer().contains("\"title\":\"" + title + "\""));
    }

    /** J6: the picture of a question opens full screen, where it can be zoomed, and closes */
    @Test
    public void questionPictureZoomed() throws Exception {
        // askWithPicture submits a question with a gallery picture and returns its title, so the
        // answer screen has a picture to show.
        String title = FaqAskTest.askWithPicture("看图" + System.nanoTime() % 100000);
        FaqAnswerActivity answer = openAnswer(title);
        ListView list = answer.findViewById(R.id.faq_answer_list);
        // Idling the main looper lets the list lay out, so getChildAt(0) exists.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView picture = list.getChildAt(0).findViewById(R.id.answer_question_image);
        // fetched after the first drawing, then shown
        assertTrue(PadTestRunner.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null));
        picture.performClick();
        Intent zoom = shadowOf(answer).getNextStartedActivity();
        // The zoom intent carries the path of a non-empty local copy of the picture.
        assertTrue(new File(zoom.getStringExtra("path")).length() > 0);
        TouchActivity touch = Robolectric.buildActivity(TouchActivity.class, zoom).setup().get();
        // With the file present, the viewer stays open after setup.
        assertTrue(!touch.isFinishing());
        assertTrue(((ImageView) touch.findViewById(R.id.faq_touch_image)).getDrawable() != null);
        touch.findViewById(R.id.faq_touch_close).performClick();
        assertTrue(touch.isFinishing());
    }

    /** J6: without the picture on the card the zoom screen says so and closes */
    @Test
    public void missingPictureNotZoomed() {
        // No file exists at this path, so the viewer finishes during setup.
        Intent zoom = new Intent().putExtra("path", "/sdcard/chinalawedu/image/none.jpg");
        TouchActivity touch = Robolectric.buildActivity(TouchActivity.class, zoom).setup().get();
        assertTrue(touch.isFinishing());
        assertEquals(touch.getString(R.string.check_advance), ShadowToast.getTextOfLatestToast());
    }

    /** demo's FAQ home, then a tap on the question titled title: its answer screen once loaded */
    static FaqAnswerActivity openAnswer(String title) throws Exception {
        FaqMainActivity faq = FaqSession.faqHome(LoginSteps.demoMain().get());
        // position looks up the title's index in the grid, so the question must already be listed
        // on demo's FAQ home.
        FaqSession.tap((GridView) faq.findViewById(R.id.faq_gv_courses), FaqSession.position(faq, title));
        FaqAnswerActivity answer = FaqSession.next(faq, FaqAnswerActivity.class);
        ListView list = answer.findViewById(R.id.faq_answer_list);
        // The answer list fills asynchronously, and row needs its adapter.
        assertTrue(PadTestRunner.waitFor(() -> list.getAdapter() != null));
        return answer;
    }

    static View row(FaqAnswerActivity answer) {
        ListView list = answer.findViewById(R.id.faq_answer_list);
        // Each call inflates a new row from the adapter and does not read a drawn child, so it
        // works before layout.
        return list.getAdapter().getView(0, null, list);
    }
}
