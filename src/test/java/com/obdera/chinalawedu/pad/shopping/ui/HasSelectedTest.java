/*
 * Tests the cart, HasSelectedActivity. open() passes a comma-separated selectCourse extra and
 * waits until loadingDialog exists and is no longer showing, which is when the server's list has
 * arrived. The server keeps the cart, so opening again with an empty extra returns the same list.
 * Most tests call ShopUser.fresh() first. unknownUserGetsServerMessage does not, and expects the
 * server's user-not-found toast.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;

/** 已选课程（J7）：核对、删除、继续选课、去结算 */
@RunWith(PadTestRunner.class)
public class HasSelectedTest {

	/** 带着选课结果打开已选课程页，等服务器返回已选列表 */
	private static HasSelectedActivity open(String selectCourse) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HasSelectedActivity.class);
		intent.putExtra("selectCourse", selectCourse);
		HasSelectedActivity activity = Robolectric.buildActivity(HasSelectedActivity.class, intent).setup().get();
		// The null check keeps the wait from passing before the dialog has been created.
		assertTrue(PadTestRunner.waitFor(() -> activity.loadingDialog != null && !activity.loadingDialog.isShowing()));
		return activity;
	}

	private static String text(HasSelectedActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void cartListsSelectedCoursesWithTotals() {
		ShopUser.fresh();
		// Courses 1001 and 1002 cost 300 and 200, giving a total of 500.
		HasSelectedActivity activity = open("1001,1002");
		assertEquals(2, activity.courses.size());
		assertEquals("2", text(activity, R.id.quantity));
		assertEquals("500", text(activity, R.id.total));
		ListView list = activity.selectedList;
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2013年刑法", ((TextView) row.findViewById(R.id.class_name)).getText().toString());
		// The second line of a row joins the topic and the major with a dash.
		assertEquals("刑法——法律职业资格", ((TextView) row.findViewById(R.id.course_info_time)).getText().toString());
		assertEquals("300.0", ((TextView) row.findViewById(R.id.class_price)).getText().toString());
		// 服务器记住了选课：不带课程再打开，列表还在
		assertEquals(2, open("").courses.size());
	}

	@Test
	public void editModeDeletesUncheckedCourses() {
		ShopUser.fresh();
		HasSelectedActivity activity = open("1001,1002");
		// Edit mode shows the delete label and hides back, with the checked count starting at 0.
		activity.findViewById(R.id.edit_class).performClick();
		assertEquals(View.VISIBLE, activity.deleteText.getVisibility());
		assertEquals(View.INVISIBLE, activity.backButton.getVisibility());
		assertEquals("删除(0)", activity.deleteText.getText().toString());

		ListView list = activity.selectedList;
		// An item click checks that row, so the label goes from 删除(0) to 删除(1).
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("删除(1)", activity.deleteText.getText().toString());

		// Deletion waits on the server, so the test polls until one course is left: 1002, with a
		// total of 200.
		activity.deleteText.performClick();
		assertTrue(PadTestRunner.waitFor(() -> activity.courses.size() == 1));
		assertEquals("1002", activity.courses.get(0).getCourseId());
		assertEquals("1", text(activity, R.id.quantity));
		assertEquals("200", text(activity, R.id.total));
		// 服务器上也删掉了
		assertEquals(1, open("").courses.size());
	}

	@Test
	public void continueChoosingGoesBackToTutors() {
		ShopUser.fresh();
		HasSelectedActivity activity = open("1002");
		activity.findViewById(R.id.go_on_choose).performClick();
		// Continue choosing sets the result 759 and restarts the tutor screen with CLEAR_TOP
		// before finishing.
		assertEquals(759, shadowOf(activity).getResultCode());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChooseTutoringActivty.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void checkoutOpensOrderWithEveryListedCourse() {
		ShopUser.fresh();
		HasSelectedActivity activity = open("1001,1002");
		activity.findViewById(R.id.pay).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
		// Checkout passes every listed course id, comma-joined, to the order screen.
		assertEquals("1001,1002", next.getStringExtra("selectCourse"));
	}

	@Test
	public void emptyCartRefusesCheckoutAndEditing() {
		ShopUser.fresh();
		HasSelectedActivity activity = open("");
		assertEquals("0", text(activity, R.id.quantity));
		activity.findViewById(R.id.edit_class).performClick();
		// With an empty cart, edit mode does not open, so the delete label stays hidden.
		assertEquals(View.INVISIBLE, activity.deleteText.getVisibility());
		activity.findViewById(R.id.pay).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("还没有已选课程", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownUserGetsServerMessage() {
		// Without ShopUser.fresh() there is no known user, and the server's message is shown as a
		// toast.
		open("1002");
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}
}
