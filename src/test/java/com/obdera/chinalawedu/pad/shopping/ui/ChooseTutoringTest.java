/*
 * Tests the tutor (major) chooser, ChooseTutoringActivty, through Robolectric. open() builds the
 * activity and waits until its groupAdapter has rows. Tests then type into the search box or click
 * row buttons and read the activity's package-visible views and adapters. The screens that follow
 * are checked through the next started Intent. Only the back test goes further and builds
 * ElectiveCenterActivity from that Intent, so it can see both screens close.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;

/** 选导师页面：专业列表（J1）、搜索（J2）、进入选课中心（J3）、已选课程（J4） */
@RunWith(PadTestRunner.class)
public class ChooseTutoringTest {

	/** 打开页面（MajorActivity 不带参数打开它），等专业从服务器下载、存库并显示 */
	private ChooseTutoringActivty open() {
		ChooseTutoringActivty activity = Robolectric.buildActivity(ChooseTutoringActivty.class).setup().get();
		// Majors load asynchronously, so the test polls until the adapter exists and holds at
		// least one row.
		assertTrue(PadTestRunner.waitFor(() -> activity.groupAdapter != null && activity.groupAdapter.getCount() > 0));
		return activity;
	}

	/** 列表第一行（跳过头部）的第一个按钮 */
	private static Button firstButton(ListView list) {
		// With header views, adapter positions count the headers too. Asking for position
		// getHeaderViewsCount() therefore gives the first real row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		return (Button) row.findViewById(R.id.btn_one);
	}

	/** 输入关键字并点搜索 */
	private static void search(ChooseTutoringActivty activity, String keyword) {
		((EditText) activity.findViewById(R.id.seach_edit)).setText(keyword);
		// The search runs on the button click, not on typing.
		activity.findViewById(R.id.seach).performClick();
	}

	@Test
	public void majorsAreDownloadedSavedAndShown() {
		ChooseTutoringActivty activity = open();
		// The loaded data holds a single major, and its name appears on the first row's button.
		assertEquals("法律职业资格", firstButton((ListView) activity.findViewById(R.id.majorListView)).getText().toString());
		// 存进了本地库，下次打开直接读库
		assertEquals(1, activity.dataSource.queryCourses().size());
	}

	@Test
	public void offlineWithoutDataShowsToast() {
		// LoginSteps.network(-1) runs before the activity exists, and nothing is stored locally,
		// so the screen can only show the network toast.
		LoginSteps.network(-1);
		Robolectric.buildActivity(ChooseTutoringActivty.class).setup();
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFindsTopicsAndMajors() {
		ChooseTutoringActivty activity = open();
		((EditText) activity.findViewById(R.id.seach_edit)).setText("刑");
		// 输入文字后出现清除按钮
		assertEquals(View.VISIBLE, activity.findViewById(R.id.seach_cancel).getVisibility());
		activity.findViewById(R.id.seach).performClick();
		// A topic match fills the footer list under its own label. The header stays hidden,
		// because no major matched.
		assertEquals(View.VISIBLE, activity.footerView.getVisibility());
		assertEquals("“刑”相关的考试", activity.footerText.getText().toString());
		assertEquals("刑法", firstButton(activity.tutoringListView).getText().toString());
		assertEquals(View.GONE, activity.headerText.getVisibility());
		// The empty view stays INVISIBLE, because the search found something.
		assertEquals(View.INVISIBLE, activity.emptyView.getVisibility());

		search(activity, "资格");
		// Searching 资格 matches the major's name, so the header shows that label and the topic
		// footer goes away.
		assertEquals(View.VISIBLE, activity.headerText.getVisibility());
		assertEquals("“资格”相关的专业", activity.headerText.getText().toString());
		assertEquals(1, activity.groupAdapter.getCount());
		assertEquals(View.GONE, activity.footerView.getVisibility());
	}

	@Test
	public void searchWithoutMatchShowsSorryAndClearRestores() {
		ChooseTutoringActivty activity = open();
		// A keyword that matches nothing empties the adapter and shows the empty view.
		search(activity, "经济");
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
		assertEquals(0, activity.groupAdapter.getCount());

		// The clear button empties the box and restores the single major.
		activity.findViewById(R.id.seach_cancel).performClick();
		assertEquals("", activity.searchInput.getText().toString());
		assertEquals(1, activity.groupAdapter.getCount());
		assertEquals(View.INVISIBLE, activity.emptyView.getVisibility());
	}

	@Test
	public void majorButtonOpensElectiveCentre() {
		ChooseTutoringActivty activity = open();
		firstButton((ListView) activity.findViewById(R.id.majorListView)).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ElectiveCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ChooseTutoringActivty", next.getStringExtra("FROM"));
		// The extras carry the major's id, 10, and its name, with FROM naming the caller.
		assertEquals(10, next.getIntExtra("TutorId", -1));
		assertEquals("法律职业资格", next.getStringExtra("TutorName"));
	}

	@Test
	public void topicButtonOpensElectiveCentreAtTopic() {
		ChooseTutoringActivty activity = open();
		// Searching 民法 lists that topic, so its button passes both the major id 10 and the topic
		// id 102.
		search(activity, "民法");
		firstButton(activity.tutoringListView).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ElectiveCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(10, next.getIntExtra("TutorId", -1));
		assertEquals(102, next.getIntExtra("TopicId", -1));
	}

	@Test
	public void cartButtonOpensStoredCart() {
		ChooseTutoringActivty activity = open();
		activity.findViewById(R.id.choosed).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HasSelectedActivity.class.getName(), next.getComponent().getClassName());
		// Nothing has been chosen yet, so selectCourse is an empty string rather than missing.
		assertEquals("", next.getStringExtra("selectCourse"));
	}

	@Test
	public void backClosesEveryShoppingScreen() {
		ChooseTutoringActivty activity = open();
		firstButton((ListView) activity.findViewById(R.id.majorListView)).performClick();
		// The centre is built from the Intent the click produced, so both screens are live. Back
		// on the tutor screen must then finish both of them.
		ElectiveCenterActivity centre = Robolectric.buildActivity(ElectiveCenterActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		activity.findViewById(R.id.backButton).performClick();
		assertTrue(centre.isFinishing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void majorButtonOfflineStartsNothing() {
		ChooseTutoringActivty activity = open();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed only after the load, so the row exists but its click must refuse
		// to start the centre.
		shadowOf(cm).setActiveNetworkInfo(null);
		firstButton((ListView) activity.findViewById(R.id.majorListView)).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
