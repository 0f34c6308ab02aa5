package com.obdera.chinalawedu.pad.faq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginActivity;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqMainActivity;
import com.obdera.net.HttpClientUtil;

/** The way into FAQ the app takes: log in, pick the bought course, open the FAQ tab of the main screen. */
final class FaqSession {
    private FaqSession() {
    }

    /**
     * The main screen hosts its tabs with LocalActivityManager; on the SDK 35 host its launch path
     * asks the package manager about SDK-sandbox activities (a later platform's flag Robolectric
     * can't answer): the flag is turned off as on the tablet.
     */
    static void noSandboxActivities() throws Exception {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        Field f = Flags.class.getDeclaredField("FEATURE_FLAGS");
        f.setAccessible(true);
        f.set(null, flags);
    }

    /** logs in through the login screen; answers the screen it opens next */
    static Intent login(String user, String password) throws Exception {
        noSandboxActivities();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_input)).setText(user);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Intent[] next = new Intent[1];
        assertTrue(PadTestRunner.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
        return next[0];
    }

    /** demo logs in and picks his course 2013年刑法: the main screen it opens */
    static MainActivity demoMain() throws Exception {
        Intent next = login("demo", "demo123");
        MySubjectActivity subjects = Robolectric.buildActivity(MySubjectActivity.class, next).setup().get();
        ListView list = subjects.findViewById(R.id.another_subject_list);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.listGameFirstButton).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(subjects).getNextStartedActivity()).setup()
                .get();
    }

    /** the FAQ home embedded in the main screen after a tap on its FAQ tab, once its list has come */
    static FaqMainActivity faqHome(MainActivity main) {
        main.findViewById(R.id.faq_tab).performClick();
        FaqMainActivity faq = (FaqMainActivity) main.getLocalActivityManager().getActivity("faq");
        // Robolectric answers getParent() from its own field, which the tab host's launch doesn't set
        shadowOf(faq).setParent(main);
        GridView grid = faq.findViewById(R.id.faq_gv_courses);
        assertTrue(PadTestRunner.waitFor(() -> grid.getAdapter() != null));
        return faq;
    }

    /** a person typing into a text field: it takes the focus and the text */
    static void type(Activity activity, int id, String text) {
        android.widget.TextView field = activity.findViewById(id);
        field.requestFocus();
        // Robolectric answers Activity.getCurrentFocus() from its own field
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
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
        java.util.Map<String, String> p = new java.util.HashMap<String, String>();
        p.put("uid", "20001");
        p.put("courseID", "1001");
        p.put("count", "100");
        return HttpClientUtil.postString("http://member.faq-host.example/newApi/faq/phone/getCourseQueList.shtm", p,
                "utf-8");
    }
}
