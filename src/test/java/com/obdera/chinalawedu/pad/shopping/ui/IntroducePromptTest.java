/*
 * Covers shoppingIntroduceActivity, the recruit-plan screen reached from a group header in the
 * elective centre, and PromptActivty, shown after submitting a choice. The plan screen builds one
 * tab and one WebView per topic of the major, and only the current WebView is visible. The prompt
 * is built directly from selectCourse and content extras. Its cart button forwards the ids and
 * passes the cart's 759 result up the chain.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;

/** 课程介绍/招生方案（J6）与进购物车前的提示（J10） */
@RunWith(PadTestRunner.class)
public class IntroducePromptTest {

	@Test
	public void groupHeaderOpensRecruitPlanOfTheMajor() {
		ElectiveCenterActivity centre = ElectiveCenterTest.open(null);
		View group = centre.courseAdapter.getView(0, null, centre.courseList);
		// The header click passes the major id under tutorId.
		group.findViewById(R.id.group_header_grid).performClick();
		Intent intent = shadowOf(centre).getNextStartedActivity();
		assertEquals(shoppingIntroduceActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(10, intent.getIntExtra("tutorId", -1));

		shoppingIntroduceActivity intro = Robolectric.buildActivity(shoppingIntroduceActivity.class, intent).setup().get();
		// Tabs are built only after the plan loads, so the test waits for tabViews.
		assertTrue(PadTestRunner.waitFor(() -> intro.tabViews != null));
		// 每个考试一页：网页交给 WebView 加载（Robolectric 不渲染网页，标题不会回来）
		assertEquals(2, intro.tabContainer.getChildCount());
		// Each WebView's last loaded URL carries the major id followed by its own topic id.
		assertEquals("http://api.course-shop.example/intro/10/101.html", shadowOf(intro.webViews[0]).getLastLoadedUrl());
		assertEquals("http://api.course-shop.example/intro/10/102.html", shadowOf(intro.webViews[1]).getLastLoadedUrl());
		// The second page stays hidden until its tab is selected.
		assertEquals(View.INVISIBLE, intro.webViews[1].getVisibility());

		// Clicking the tab makes its WebView current and visible, and hides the first.
		intro.tabViews[1].performClick();
		assertEquals(intro.webViews[1], intro.currentWebView);
		assertEquals(View.VISIBLE, intro.webViews[1].getVisibility());
		assertEquals(View.INVISIBLE, intro.webViews[0].getVisibility());

		// Confirm only finishes the screen.
		intro.findViewById(R.id.btn_confirm).performClick();
		assertTrue(intro.isFinishing());
	}

	@Test
	public void unknownMajorHasNoRecruitPlan() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), shoppingIntroduceActivity.class);
		intent.putExtra("tutorId", 99);
		shoppingIntroduceActivity intro = Robolectric.buildActivity(shoppingIntroduceActivity.class, intent).setup().get();
		// The plan request is asynchronous, so the test waits for any toast before checking its
		// text.
		assertTrue(PadTestRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("没有招生方案", ShadowToast.getTextOfLatestToast());
		assertEquals(0, intro.tabContainer.getChildCount());
	}

	/** 选课中心提交后打开的提示页 */
	private static PromptActivty prompt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromptActivty.class);
		intent.putExtra("selectCourse", "1002");
		// The content is an HTML fragment, and the prompt must show the course name from it.
		intent.putExtra("content", "2013年民法<br />");
		return Robolectric.buildActivity(PromptActivty.class, intent).setup().get();
	}

	@Test
	public void promptGreetsUserAndOpensCart() {
		// A newly registered and logged-in user gives the greeting a name to show.
		String name = ShopUser.register();
		ShopUser.logIn(name, ShopUser.PASSWORD);
		PromptActivty activity = prompt();
		String text = ((TextView) activity.findViewById(R.id.contentText)).getText().toString();
		assertTrue(text, text.contains("尊敬的" + name + "学员"));
		assertTrue(text, text.contains("2013年民法"));

		activity.findViewById(R.id.selectCourseButton).performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(HasSelectedActivity.class.getName(), next.intent.getComponent().getClassName());
		// The cart is started for result with request code 462, carrying the same ids.
		assertEquals(462, next.requestCode);
		assertEquals("1002", next.intent.getStringExtra("selectCourse"));

		// 购物车“继续选课”：759 往上传给选课中心
		shadowOf(activity).receiveResult(next.intent, 759, null);
		assertEquals(759, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void promptClosesOnCloseButton() {
		PromptActivty activity = prompt();
		activity.findViewById(R.id.closeButton).performClick();
		assertTrue(activity.isFinishing());
	}
}
