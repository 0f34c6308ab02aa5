/*
 * Reaches ElectiveCenterActivity the way a user does. open() loads ChooseTutoringActivty,
 * optionally searches a keyword, clicks the first row's button and builds the centre from the
 * resulting Intent. It then waits for courseAdapter. firstCourse digs one course view out of a
 * group cell, which tests click to toggle a selection or read for its labels. IntroducePromptTest
 * reuses both helpers. The checks cover group order, prices, the selected count and total, the
 * Intent sent to PromptActivty and owned courses.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import static com.obdera.chinalawedu.pad.app.ui.LoginSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;

/** 选课中心（J5）：按考试列出课程、选课、提交；选已开通的课程 */
@RunWith(PadTestRunner.class)
public class ElectiveCenterTest {

	/** 从选导师页点专业（keyword 为空）或搜到的考试进入选课中心，等课程列表 */
	static ElectiveCenterActivity open(String keyword) {
		ChooseTutoringActivty choose = Robolectric.buildActivity(ChooseTutoringActivty.class).setup().get();
		assertTrue(PadTestRunner.waitFor(() -> choose.groupAdapter != null && choose.groupAdapter.getCount() > 0));
		ListView list = (ListView) choose.findViewById(R.id.majorListView);
		// A null keyword picks the first major. Any other keyword is searched first, and the first
		// matching topic is used instead.
		if (keyword != null) {
			((EditText) choose.findViewById(R.id.seach_edit)).setText(keyword);
			choose.findViewById(R.id.seach).performClick();
			// After a search the topic results sit in tutoringListView, not in the major list.
			list = choose.tutoringListView;
		}
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.btn_one).performClick();
		Intent intent = shadowOf(choose).getNextStartedActivity();
		ElectiveCenterActivity activity = Robolectric.buildActivity(ElectiveCenterActivity.class, intent).setup().get();
		// Courses load asynchronously, and courseAdapter stays null until they arrive.
		assertTrue(PadTestRunner.waitFor(() -> activity.courseAdapter != null));
		return activity;
	}

	/** 第 group 组的第一门课 */
	static View firstCourse(ElectiveCenterActivity activity, int group) {
		// Each adapter position is one topic group. Its courses are laid out in a TableLayout, and
		// this takes the first cell of the first row.
		View cell = activity.courseAdapter.getView(group, null, activity.courseList);
		TableLayout table = (TableLayout) cell.findViewById(R.id.table_layout_grid);
		return ((ViewGroup) table.getChildAt(0)).getChildAt(0);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void coursesAreListedUnderTheirTopics() {
		ElectiveCenterActivity activity = open(null);
		assertEquals("法律职业资格 选课中心", text(activity.getWindow().getDecorView(), R.id.shop_center_title));
		assertEquals(2, activity.courseAdapter.getCount());
		View group = activity.courseAdapter.getView(0, null, activity.courseList);
		assertEquals("刑法", text(group, R.id.navigator_title_grid));
		assertEquals("1", text(group, R.id.navigator_course_count_grid).trim());
		View course = firstCourse(activity, 0);
		assertEquals("2013年刑法\n刑法课程", text(course, R.id.course_info_title));
		// The price shows in the string form of a double, so 300 reads as 300.0.
		assertEquals("300.0", text(course, R.id.course_info_price));
		assertEquals(View.INVISIBLE, course.findViewById(R.id.has_add_cart_mark).getVisibility());
	}

	@Test
	public void chosenTopicComesFirst() {
		// Entering through topic 102 puts the 民法 group first, where 刑法 comes first otherwise.
		ElectiveCenterActivity activity = open("民法");
		View group = activity.courseAdapter.getView(0, null, activity.courseList);
		assertEquals("民法", text(group, R.id.navigator_title_grid));
		assertEquals("2013年民法\n民法课程", text(firstCourse(activity, 0), R.id.course_info_title));
	}

	@Test
	public void pickingCoursesCountsAndSubmitOpensPrompt() {
		ElectiveCenterActivity activity = open(null);
		firstCourse(activity, 0).performClick();
		firstCourse(activity, 1).performClick();
		// Both courses are now selected: 300 + 200 = 500. The total is shown without decimals.
		assertEquals("2", text(activity.getWindow().getDecorView(), R.id.quantity));
		assertEquals("500", text(activity.getWindow().getDecorView(), R.id.total));

		activity.findViewById(R.id.complete).performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PromptActivty.class.getName(), next.intent.getComponent().getClassName());
		// The prompt is started for result with request code 758. The selected ids are joined by a
		// comma in the order they were clicked.
		assertEquals(758, next.requestCode);
		assertEquals("1001,1002", next.intent.getStringExtra("selectCourse"));
		assertTrue(next.intent.getStringExtra("content").contains("2013年民法"));

		// 购物车“继续选课”返回 759：选课中心也关闭
		shadowOf(activity).receiveResult(next.intent, 759, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void submitWithoutChoiceShowsToast() {
		ElectiveCenterActivity activity = open(null);
		View course = firstCourse(activity, 0);
		// A second click on the same course toggles it off, so the count returns to 0.
		course.performClick();
		course.performClick();
		assertEquals("0", text(activity.getWindow().getDecorView(), R.id.quantity));
		activity.findViewById(R.id.complete).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("请先选择课程", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutExtrasShowsMajorAndTopicChosenOnMajors() {
		// The clicks on the major and topic screens record the choice that an extra-less centre
		// falls back on.
		MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
		click(major, "法律职业资格");
		click(major, "民法");
		// 课程页的购买提示“立刻购买”不带参数打开选课中心
		ElectiveCenterActivity activity = Robolectric.buildActivity(ElectiveCenterActivity.class).setup().get();
		assertTrue(PadTestRunner.waitFor(() -> activity.courseAdapter != null));
		assertEquals("法律职业资格 选课中心", text(activity.getWindow().getDecorView(), R.id.shop_center_title));
		View group = activity.courseAdapter.getView(0, null, activity.courseList);
		assertEquals("民法", text(group, R.id.navigator_title_grid));
	}

	@Test
	public void ownedCourseIsMarkedAndCannotBePicked() {
		// The demo account already owns the first course, so it is marked and cannot be selected.
		ShopUser.logIn("demo", "demo123");
		ElectiveCenterActivity activity = open(null);
		View owned = firstCourse(activity, 0);
		assertEquals(View.VISIBLE, owned.findViewById(R.id.has_add_cart_mark).getVisibility());
		owned.performClick();
		// Clicking the owned course leaves its model unselected.
		assertEquals(false, activity.courses.get(0).getCourses().get(0).isSelected());
		// 未开通的民法仍可选
		assertEquals(View.INVISIBLE, firstCourse(activity, 1).findViewById(R.id.has_add_cart_mark).getVisibility());
	}
}
