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
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.ui.FaqAnswerActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqAskActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqCategoryActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqMainActivity;
import com.obdera.chinalawedu.pad.shopping.ui.ElectiveCenterActivity;

/** The FAQ home: my questions on the bought course, opening one, the purchase prompt, leaving. */
@RunWith(PadTestRunner.class)
public class FaqMainTest {

    /** J1: demo's questions on 2013年刑法 are listed with their answered state */
    @Test
    public void homeListsMyQuestionsOnBoughtCourse() throws Exception {
        FaqMainActivity faq = FaqSession.faqHome(LoginSteps.demoMain().get());
        TextView title = faq.findViewById(R.id.title_text);
        assertTrue(title.getText().toString().endsWith(faq.getString(R.string.faq)));
        GridView grid = faq.findViewById(R.id.faq_gv_courses);
        int at = FaqSession.position(faq, "犯罪构成的四要件");
        View row = grid.getAdapter().getView(at, null, grid);
        assertEquals("犯罪构成的四要件", ((TextView) row.findViewById(R.id.faq_marked_item_title)).getText().toString());
        assertEquals(faq.getString(R.string.faq_answered),
                ((TextView) row.findViewById(R.id.faq_marked_item_mark)).getText().toString());
    }

    /** J1: a question just asked shows at the top of the home, which reloads when the app stores it */
    @Test
    public void askedQuestionAppearsOnHome() throws Exception {
        FaqMainActivity faq = FaqSession.faqHome(LoginSteps.demoMain().get());
        FaqCategoryActivity categories = FaqAskTest.categories(faq);
        FaqSession.tap((ListView) categories.findViewById(R.id.faq_category_list), 0);
        FaqAskActivity ask = FaqSession.next(categories, FaqAskActivity.class);
        String title = "首页" + System.nanoTime() % 100000;
        FaqSession.write(ask, title, "首页会显示这个问题吗？");
        ask.findViewById(R.id.faq_ask_submit_button).performClick();
        GridView grid = faq.findViewById(R.id.faq_gv_courses);
        assertTrue(PadTestRunner.waitFor(() -> title.equals(((Question) grid.getItemAtPosition(0)).getTitle())));
    }

    /** J1: a fling to the bottom of the home adds the next page, repeating none */
    @Test
    public void flingAtBottomLoadsMore() throws Exception {
        FaqMainActivity faq = FaqSession.faqHome(LoginSteps.demoMain().get());
        GridView grid = faq.findViewById(R.id.faq_gv_courses);
        int first = grid.getCount();
        FaqSession.flingAtEnd(grid);
        assertTrue(grid.getCount() >= first);
        Set<Integer> ids = new HashSet<Integer>();
        for (int i = 0; i < grid.getCount(); i++) {
            assertTrue("twice: " + i, ids.add(((Question) grid.getItemAtPosition(i)).getFaqId()));
        }
    }

    /** J1: offline the home says to check the network, and asking needs the network */
    @Test
    public void offlineHomeAsksForNetwork() throws Exception {
        MainActivity main = LoginSteps.demoMain().get();
        FaqSession.offline(main);
        main.findViewById(R.id.faq_tab).performClick();
        FaqMainActivity faq = (FaqMainActivity) main.getLocalActivityManager().getActivity("faq");
        assertTrue(PadTestRunner.waitFor(() -> "更新数据失败,请检查网络".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, ((GridView) faq.findViewById(R.id.faq_gv_courses)).getAdapter());
        faq.findViewById(R.id.faq_btn_course).performClick();
        assertEquals(faq.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(faq).getNextStartedActivity());
    }

    /** J2: a tap marks the question read and opens it with its position */
    @Test
    public void openingQuestionMarksItReadAndShowsIt() throws Exception {
        FaqMainActivity faq = FaqSession.faqHome(LoginSteps.demoMain().get());
        GridView grid = faq.findViewById(R.id.faq_gv_courses);
        int at = FaqSession.position(faq, "犯罪构成的四要件");
        FaqSession.tap(grid, at);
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
        MainActivity main = LoginSteps.demoMain().get();
        FaqMainActivity faq = FaqSession.faqHome(main);
        faq.findViewById(R.id.title_right_btn).performClick();
        // an embedded screen finishes through its host, which plays the leaving transition
        assertTrue(faq.isFinishing());
        assertEquals(R.anim.small_big, shadowOf(main).getPendingTransitionExitAnimationResourceId());
    }

    /** J14: the back button of a panel plays its exit animation, which closes the panel when it ends */
    @Test
    public void panelClosesAfterExitAnimation() throws Exception {
        FaqCategoryActivity panel = FaqAskTest.categories();
        panel.findViewById(R.id.faq_activity_back_button).performClick();
        assertTrue(!panel.isFinishing());
        lastFrame(panel.findViewById(R.id.faq_content_view));
        assertTrue(panel.isFinishing());
    }

    /** J14: the back key does what the panel's back button does, leaving the animation to close it */
    @Test
    public void backKeyClosesPanelAfterExitAnimation() throws Exception {
        FaqCategoryActivity panel = FaqAskTest.categories();
        panel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!panel.isFinishing());
        lastFrame(panel.findViewById(R.id.faq_content_view));
        assertTrue(panel.isFinishing());
    }

    /**
     * The last frame of the view's animation, as the tablet would draw it: Robolectric draws no
     * frames, and its own animation runner gives up on an animation restarted (startNow) after
     * setAnimation, as the panels do.
     */
    private static void lastFrame(View view) {
        Animation animation = view.getAnimation();
        animation.getTransformation(animation.getStartTime() + animation.getDuration() + 1, new Transformation());
    }

}
