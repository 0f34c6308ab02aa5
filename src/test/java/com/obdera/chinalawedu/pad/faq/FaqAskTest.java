package com.obdera.chinalawedu.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.ui.FaqAskActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqCategoryActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqMainActivity;

/** Asking on the course: picking a category, submitting, saving a draft. */
@RunWith(PadTestRunner.class)
public class FaqAskTest {

    /** J7: the board's categories are listed; picking one opens a new question on that board and category */
    @Test
    public void categoryPickedOpensNewQuestion() throws Exception {
        FaqCategoryActivity categories = categories();
        ListView list = categories.findViewById(R.id.faq_category_list);
        assertEquals(3, list.getCount());
        shadowOf(list).performItemClick(1);
        FaqAskActivity ask = FaqSession.next(categories, FaqAskActivity.class);
        assertEquals(0, ask.getIntent().getIntExtra("type", -1));
        Question question = (Question) ask.getIntent().getSerializableExtra("question");
        assertEquals("501", question.getCourseId());
        assertEquals("12", question.getCategoryId());
        assertTrue(categories.isFinishing());
    }

    /** J8: a new question is submitted to the server and kept as submitted */
    @Test
    public void questionSubmitted() throws Exception {
        FaqAskActivity ask = newQuestion();
        String title = "提问" + System.nanoTime() % 100000;
        FaqSession.write(ask, title, "共同犯罪如何认定？");
        submit(ask);
        assertTrue(FaqSession.demoQuestionsOnServer().contains("\"title\":\"" + title + "\""));
        assertEquals("1", stored(title, "submitStatus"));
    }

    /** J9: the draft button keeps the question on the tablet, unsubmitted, for this user */
    @Test
    public void draftSaved() throws Exception {
        FaqAskActivity ask = newQuestion();
        String title = "草稿" + System.nanoTime() % 100000;
        FaqSession.write(ask, title, "正当防卫的限度？");
        ask.findViewById(R.id.faq_ask_add_image_button).performClick();
        assertTrue(ask.isFinishing());
        assertEquals(ask.getString(R.string.faq_draft_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("0", stored(title, "submitStatus"));
        assertEquals("20001", stored(title, "userID"));
        assertTrue(!FaqSession.demoQuestionsOnServer().contains(title));
    }

    /** J8: a picture from the gallery is uploaded and its address joins the question's content */
    @Test
    public void questionWithPictureSubmitted() throws Exception {
        String title = "附图" + System.nanoTime() % 100000;
        askWithPicture(title);
        String mine = FaqSession.demoQuestionsOnServer();
        String content = mine.substring(mine.indexOf("\"title\":\"" + title));
        content = content.substring(content.indexOf("\"content\":"));
        assertTrue(content, content.matches("(?s)\"content\":\"看图说话<img src=\\\\?\"http://member.acmeapp.example/upload/faq/\\d+\\.jpg.*"));
    }

    /** asks a question with a picture picked from the gallery; answers the submitted title */
    static String askWithPicture(String title) throws Exception {
        FaqAskActivity ask = newQuestion();
        FaqSession.write(ask, title, "看图说话");
        ask.findViewById(R.id.faq_ask_upload_image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        File picture = new File(ask.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        submit(ask);
        return title;
    }

    /** the submit button: the question sent, the screen closes saying so */
    static void submit(FaqAskActivity ask) {
        ask.findViewById(R.id.faq_ask_submit_button).performClick();
        assertTrue(PadTestRunner.waitFor(() -> ask.isFinishing()));
        assertTrue(ShadowToast.showedToast(ask.getString(R.string.question_has_submitted)));
    }

    /** J9: offline, the submit button keeps a complete question as a draft */
    @Test
    public void offlineQuestionKeptAsDraft() throws Exception {
        FaqAskActivity ask = newQuestion();
        String title = "离线" + System.nanoTime() % 100000;
        FaqSession.write(ask, title, "没有网络时提问");
        FaqSession.offline(ask);
        ask.findViewById(R.id.faq_ask_submit_button).performClick();
        assertTrue(ask.isFinishing());
        assertEquals(ask.getString(R.string.faq_draft_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("0", stored(title, "submitStatus"));
    }

    /** a blank title or body is refused */
    @Test
    public void blankQuestionRefused() throws Exception {
        FaqAskActivity ask = newQuestion();
        FaqSession.type(ask, R.id.faq_ask_body, "只有内容");
        ask.findViewById(R.id.faq_ask_submit_button).performClick();
        assertEquals(ask.getString(R.string.question_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!ask.isFinishing());
    }

    /** the FAQ home's "ask" button: the category list once loaded */
    static FaqCategoryActivity categories() throws Exception {
        return categories(FaqSession.faqHome(LoginSteps.demoMain().get()));
    }

    static FaqCategoryActivity categories(FaqMainActivity faq) {
        faq.findViewById(R.id.faq_btn_course).performClick();
        FaqCategoryActivity categories = FaqSession.next(faq, FaqCategoryActivity.class);
        ListView list = categories.findViewById(R.id.faq_category_list);
        assertTrue(PadTestRunner.waitFor(() -> list.getAdapter() != null));
        return categories;
    }

    /** a new question in the first category */
    static FaqAskActivity newQuestion() throws Exception {
        FaqCategoryActivity categories = categories();
        shadowOf((ListView) categories.findViewById(R.id.faq_category_list)).performItemClick(0);
        return FaqSession.next(categories, FaqAskActivity.class);
    }

    /** the number of rows of the question titled title in the app's table faq_question */
    static int count(String title) {
        Cursor c = CacheDatabase.getDatabase().rawQuery("select count(*) from faq_question where questionTitle=?",
                new String[] {title});
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /** a column of the question titled title in the app's table faq_question */
    static String stored(String title, String column) {
        Cursor c = CacheDatabase.getDatabase().rawQuery("select " + column + " from faq_question where questionTitle=?",
                new String[] {title});
        try {
            assertTrue("no row " + title, c.moveToFirst());
            return c.getString(0);
        } finally {
            c.close();
        }
    }
}
