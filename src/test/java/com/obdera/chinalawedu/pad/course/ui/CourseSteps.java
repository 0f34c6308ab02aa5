package com.obdera.chinalawedu.pad.course.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginActivity;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;
import com.obdera.chinalawedu.pad.player.ui.Player;

/** 课程测试的共用步骤：登录、选课、主页的课程标签、播放器 */
final class CourseSteps {
	private CourseSteps() {
	}

	static ModelApplication app() {
		return (ModelApplication) RuntimeEnvironment.getApplication();
	}

	/** 平板的网络：ConnectivityManager.TYPE_*，-1 为断网 */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** 在登录页登录，返回登录页打开的下一页 */
	static Intent login(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username_input)).setText(user);
		((EditText) login.findViewById(R.id.password_input)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		return next(login);
	}

	/** demo 登录，在“我的课程”里点 2013年刑法：打开的主页 */
	static ActivityController<? extends ActivityGroup> ownerMain() {
		MySubjectActivity mine = Robolectric.buildActivity(MySubjectActivity.class, login("demo", "demo123"))
				.setup().get();
		click(mine, "2013年刑法");
		return main(next(mine));
	}

	/** 在专业页点“法律职业资格”、“刑法”（未登录或未购课的用户）：打开的主页 */
	static ActivityController<? extends ActivityGroup> topicMain() {
		MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
		click(major, "法律职业资格");
		click(major, "刑法");
		return main(next(major));
	}

	static ActivityController<? extends ActivityGroup> main(Intent intent) {
		noSdkSandbox();
		return Robolectric.buildActivity(com.obdera.chinalawedu.pad.app.ui.MainActivity.class, intent).setup();
	}

	/** 主页的课程标签，等到视频列表从服务器（或本地库）载入 */
	static MainActivity courseTab(ActivityController<? extends ActivityGroup> main) {
		MainActivity home = (MainActivity) main.get().getLocalActivityManager().getActivity("course");
		assertNotNull(home);
		// 平板上 getParent() 是主页；Robolectric 的 ShadowActivity 另记一份，要告诉它
		shadowOf(home).setParent(main.get());
		assertTrue(PadTestRunner.waitFor(() -> home.videoList.getAdapter() != null
				&& home.videoList.getAdapter().getCount() == 4));
		return home;
	}

	/** 点视频列表的第 row 行 */
	static void tap(AdapterView<?> list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/**
	 * 用 intent 打开播放器（媒体时长 ms），播到 until 成立，再按返回键离开；
	 * 主页在播放器上面时停下，回来时重新开始，像平板上那样。
	 */
	static void play(ActivityController<? extends ActivityGroup> main, Intent intent,
			int durationMs, BooleanSupplier until) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		main.pause().stop();
		ActivityController<Player> player = Robolectric.buildActivity(Player.class, intent).setup();
		SurfaceView surface = (SurfaceView) player.get().findViewById(R.id.surface);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertTrue(PadTestRunner.waitFor(until));
		player.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		player.pause().stop().destroy();
		main.restart().resume();
	}

	/** 播到最后一节播完（播放器提示“已是最后一节”） */
	static void playToEnd(ActivityController<? extends ActivityGroup> main, Intent intent) {
		play(main, intent, 1000, () -> "已是最后一节".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** LocalActivityManager 在 SDK 35 上会问 SDK 沙箱；平板没有沙箱 */
	static void noSdkSandbox() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	static Intent next(Activity activity) {
		Intent[] next = new Intent[1];
		assertTrue(PadTestRunner.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
		return next[0];
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** 第 row 行里 id 的文字 */
	static String text(AdapterView<?> list, int row, int id) {
		return text(list.getAdapter().getView(row, null, list), id);
	}

	/** 点页面上显示 text 的控件（等它出现） */
	static void click(Activity activity, String text) {
		View[] found = new View[1];
		assertTrue(text, PadTestRunner.waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(),
				text)) != null));
		found[0].performClick();
	}

	private static View find(View root, String text) {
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
