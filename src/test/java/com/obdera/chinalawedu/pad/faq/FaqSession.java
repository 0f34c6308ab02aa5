package com.obdera.chinalawedu.pad.faq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.ui.FaqMainActivity;
import com.obdera.net.HttpClientUtil;

/** The way into FAQ the app takes: the FAQ tab of the main screen (LoginSteps.demoMain) and its screens. */
final class FaqSession {
    private FaqSession() {
    }

    /** the FAQ home embedded in the main screen after a tap on its FAQ tab, once its list has come */
    static FaqMainActivity faqHome(MainActivity main) {
        main.findViewById(R.id.faq_tab).performClick();
        FaqMainActivity faq = (FaqMainActivity) main.getLocalActivityManager().getActivity("faq");
        GridView grid = faq.findViewById(R.id.faq_gv_courses);
        assertTrue(PadTestRunner.waitFor(() -> grid.getAdapter() != null));
        return faq;
    }

    /** a person flinging the list at its end, as for more items; back once the load has ended */
    static void flingAtEnd(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(PadTestRunner.waitFor(() -> !loading.isShowing()));
    }

    /** the position of the question titled title on the FAQ home, flinging for more pages until it shows */
    static int position(FaqMainActivity faq, String title) {
        GridView grid = faq.findViewById(R.id.faq_gv_courses);
        for (int shown = -1; shown < grid.getCount();) {
            shown = grid.getCount();
            for (int i = 0; i < shown; i++) {
                if (((Question) grid.getItemAtPosition(i)).getTitle().equals(title)) {
                    return i;
                }
            }
            flingAtEnd(grid);
        }
        throw new AssertionError("question " + title + " not listed");
    }

    /** the tablet loses its network */
    static void offline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** a person scrolling the list to the item at position and tapping it */
    static void tap(AbsListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    /** a person typing into a text field: it takes the focus and the text */
    static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        field.requestFocus();
        // Robolectric answers Activity.getCurrentFocus() from its own field
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /** a person writing a question: its title and its body */
    static void write(Activity ask, String title, String body) {
        type(ask, R.id.faq_ask_title, title);
        type(ask, R.id.faq_ask_body, body);
    }

    /** the activity the given one started last, built and created */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** the server's list of demo's questions on course 1001, as the FAQ home asks it */
    static String demoQuestionsOnServer() {
        Map<String, String> p = new HashMap<String, String>();
        p.put("uid", "20001");
        p.put("courseID", "1001");
        p.put("count", "100");
        return HttpClientUtil.postString("http://member.faq-host.example/newApi/faq/phone/getCourseQueList.shtm", p,
                "utf-8");
    }
}
