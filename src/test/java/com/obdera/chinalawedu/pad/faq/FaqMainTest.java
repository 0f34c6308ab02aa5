package com.obdera.chinalawedu.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.ui.FaqAnswerActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqCategoryActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqMainActivity;
import com.obdera.chinalawedu.pad.shopping.ui.ElectiveCenterActivity;

/** The FAQ home: my questions on the bought course, opening one, the purchase prompt, leaving. */
@RunWith(PadTestRunner.class)
@Config(application = MountedApplication.class)
public class FaqMainTest {

    /** J1: demo's questions on 2013年刑法 are listed with their answered state */
    @Test
    public void homeListsMyQuestionsOnBoughtCourse() throws Exception {
        FaqMainActivity faq = FaqSession.faqHome(FaqSession.demoMain());
        TextView title = faq.findViewById(R.id.title_text);
        assertTrue(title.getText().toString().endsWith(faq.getString(R.string.faq)));
        GridView grid = faq.findViewById(R.id.faq_gv_courses);
        int at = position(grid, 30001);
        View row = grid.getAdapter().getView(at, null, grid);
        assertEquals("犯罪构成的四要件", ((TextView) row.findViewById(R.id.faq_marked_item_title)).getText().toString());
        assertEquals(faq.getString(R.string.faq_answered),
                ((TextView) row.findViewById(R.id.faq_marked_item_mark)).getText().toString());
    }

    /** J2: a tap marks the question read and opens it with its position */
    @Test
    public void openingQuestionMarksItReadAndShowsIt() throws Exception {
        FaqMainActivity faq = FaqSession.faqHome(FaqSession.demoMain());
        GridView grid = faq.findViewById(R.id.faq_gv_courses);
        int at = position(grid, 30001);
        shadowOf(grid).performItemClick(at);
        Question question = (Question) grid.getItemAtPosition(at);
        assertEquals(1, question.getStatus());
        Intent open = shadowOf(faq).getNextStartedActivity();
        assertEquals(FaqAnswerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(30001, ((Question) open.getSerializableExtra("question")).getFaqId());
        assertEquals(at, open.getIntExtra("position", -1));
    }

    /** J13: without the course bought the home loads nothing and offers to buy it */
    @Test
    public void notBoughtOffersPurchase() {
        FaqMainActivity faq = Robolectric.buildActivity(FaqMainActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先购买该课程,即可使用答疑服务", shadowOf(prompt).getMessage().toString());
        assertEquals(View.GONE, faq.findViewById(R.id.faq_btn_course).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ElectiveCenterActivity.class.getName(),
                shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, ((GridView) faq.findViewById(R.id.faq_gv_courses)).getAdapter());
    }

    /** J13: "暂不" closes the FAQ home */
    @Test
    public void notBoughtDeclineCloses() {
        FaqMainActivity faq = Robolectric.buildActivity(FaqMainActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(faq.isFinishing());
    }

    /** J12: the title bar button leaves FAQ for the course centre */
    @Test
    public void navButtonLeavesFaq() throws Exception {
        MainActivity main = FaqSession.demoMain();
        FaqMainActivity faq = FaqSession.faqHome(main);
        faq.findViewById(R.id.title_right_btn).performClick();
        // an embedded screen finishes through its host, which plays the leaving transition
        assertTrue(faq.isFinishing());
        assertEquals(R.anim.small_big, shadowOf(main).getPendingTransitionExitAnimationResourceId());
    }

    /** J14: the back button of a panel plays its exit animation, then closes it */
    @Test
    public void panelClosesAfterExitAnimation() throws Exception {
        FaqCategoryActivity panel = FaqAskTest.categories();
        panel.findViewById(R.id.faq_activity_back_button).performClick();
        assertTrue(!panel.isFinishing());
        assertTrue(panel.findViewById(R.id.faq_content_view).getAnimation() != null);
        boolean[] ran = new boolean[1];
        android.view.Choreographer.getInstance().postFrameCallback(t -> ran[0] = true);
        android.view.animation.Animation a = panel.findViewById(R.id.faq_content_view).getAnimation();
        for (int i = 0; i < 5; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            System.out.println("DBG " + ran[0] + " " + a.hasStarted() + " " + a.hasEnded() + " " + a.getStartTime() + " " + android.os.SystemClock.uptimeMillis() + " " + a.getDuration() + " " + panel.findViewById(R.id.faq_content_view).getAnimation());
        }
        assertTrue(PadTestRunner.waitFor(() -> panel.isFinishing()));
    }

    /** J14: the back key does what the panel's back button does */
    @Test
    public void backKeyClosesPanelAfterExitAnimation() throws Exception {
        FaqCategoryActivity panel = FaqAskTest.categories();
        System.out.println("KEY before " + panel.isFinishing());
        System.out.println("KEY ret " + panel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) + " " + panel.isFinishing());
        assertTrue(!panel.isFinishing());
        assertTrue(PadTestRunner.waitFor(() -> panel.isFinishing()));
    }

    private static int position(GridView grid, int faqId) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (((Question) grid.getItemAtPosition(i)).getFaqId() == faqId) {
                return i;
            }
        }
        throw new AssertionError("question " + faqId + " not listed");
    }
}
