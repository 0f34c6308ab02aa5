package com.obdera.chinalawedu.pad.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;

/**
 * The way in, as a person takes it: the login screen, the two fields, the button; then the course
 * 2013年刑法 (1001) picked on "my courses" or on the majors page, which opens the main screen.
 */
public final class LoginSteps {
	private LoginSteps() {
	}

	public static ModelApplication app() {
		return (ModelApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * a restart: what a new process has, the application's fields as a new one holds them, then its
	 * start (preferences and database kept)
	 */
	public static void restart() throws IllegalAccessException {
		ModelApplication fresh = new ModelApplication();
		for (Field f : ModelApplication.class.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				f.set(app(), f.get(fresh));
			}
		}
		app().onCreate();
	}

	/** the tablet's connection: a ConnectivityManager type, or -1 for none */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** the login screen with the name and password typed in and the button clicked */
	public static LoginActivity enter(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.usernameEdit.setText(name);
		login.passwordEdit.setText(password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	/**
	 * the screen the login opened next (MySubject for a user owning courses, Major for one owning none),
	 * not one a step before it started
	 */
	public static Intent login(String name, String password) {
		shadowOf(app()).clearNextStartedActivities();
		return next(enter(name, password));
	}

	/** on "my courses" (page) the course 2013年刑法, on the majors page 法律职业资格 and 刑法: the main screen's intent */
	public static Intent pickCourse(Intent page) {
		Activity chooser;
		if (page.getComponent().getClassName().equals(MySubjectActivity.class.getName())) {
			chooser = Robolectric.buildActivity(MySubjectActivity.class, page).setup().get();
			click(chooser, "2013年刑法");
		} else {
			chooser = Robolectric.buildActivity(MajorActivity.class, page).setup().get();
			click(chooser, "法律职业资格");
			click(chooser, "刑法");
		}
		return next(chooser);
	}

	/** demo logs in and picks his course 2013年刑法: the main screen's intent */
	public static Intent demoCourse() {
		return pickCourse(login("demo", "demo123"));
	}

	public static ActivityController<MainActivity> main(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** the main screen demo's course opens */
	public static ActivityController<MainActivity> demoMain() {
		return main(demoCourse());
	}

	/** the main screen a tap on 法律职业资格, 刑法 on the majors page opens (for a user not logged in or owning none) */
	public static ActivityController<MainActivity> topicMain() {
		return main(pickCourse(new Intent(app(), MajorActivity.class)));
	}

	/** the screen the activity started next, once it has */
	public static Intent next(Activity activity) {
		Intent[] next = new Intent[1];
		assertTrue(PadTestRunner.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
		return next[0];
	}

	/** clicks the control of the screen that shows text, once it shows */
	public static void click(Activity activity, String text) {
		View[] found = new View[1];
		assertTrue(text, PadTestRunner.waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(),
				text)) != null));
		found[0].performClick();
	}

	/** the shown view whose text is the given one */
	public static View find(View root, String text) {
		if (root == null || !root.isShown()) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = find(g.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
