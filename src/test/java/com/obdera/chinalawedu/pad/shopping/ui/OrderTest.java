/*
 * Tests OrderActivity, opened as the cart's checkout does. open() waits until loadingDialog has
 * been cleared to null, and tests then check the amounts, the payment type, the payment outcomes
 * and the dialogs. SecurePayer.setPaid decides whether the payment client reports success, and the
 * @After method puts it back to unpaid. On the paid path, paymentResult takes the client's result
 * off the main looper's queue. The test then posts the payment notice to the server itself and
 * waits for the app to bring the course into CourseUserCourseDao. alert() waits for a titled
 * dialog, and click() presses one of its buttons.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.service.CourseUserCourseDao;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;
import com.obdera.chinalawedu.pad.shopping.pay.SecurePayer;
import com.obdera.net.HttpClientUtil;

/** 订单（J8）：显示订单、支付、开课；订单页的对话框（J9） */
@RunWith(PadTestRunner.class)
public class OrderTest {
	private static final String PAY_FAILED = "支付宝支付失败，请检查或咨询客服，电话：010-55550123";

	@After
	public void notPaid() {
		SecurePayer.setPaid(false);
	}

	/** 像购物车“去结算”那样打开订单页，等订单金额 */
	private static OrderActivity open(String selectCourse) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		intent.putExtra("selectCourse", selectCourse);
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		// The wait ends once the activity has set loadingDialog back to null after the order
		// loads.
		assertTrue(PadTestRunner.waitFor(() -> activity.loadingDialog == null));
		return activity;
	}

	private static String text(OrderActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 等标题为 title 的提示框出现（进度框不算） */
	private static AlertDialog alert(String title) {
		// A one-element array lets the polling lambda hand out the dialog it found.
		AlertDialog[] dialog = new AlertDialog[1];
		assertTrue(title, PadTestRunner.waitFor(() -> {
			dialog[0] = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is an AlertDialog too, so it is excluded. The title goes through
			// String.valueOf, so a missing title compares as the text null.
			return dialog[0] != null && !(dialog[0] instanceof ProgressDialog) && dialog[0].isShowing()
					&& title.equals(String.valueOf(shadowOf(dialog[0]).getTitle()));
		}));
		return dialog[0];
	}

	/** 服务器上该用户的课程（userCourse.shtm 的应答） */
	private static String serverCourses(ModelApplication app) {
		Map<String, String> params = new HashMap<String, String>();
		// Asks the server for the user's courses in the application's current subject.
		params.put("sid", app.getSubjectName());
		return HttpClientUtil.getString("http://member.school.example/newApi/sc/phone/userCourse.shtm", params);
	}

	/** 逐条运行主线程消息，直到支付客户端的结果（what 1）排进订单页的队列，返回结果字符串 */
	private static String paymentResult(OrderActivity activity) throws Exception {
		// The loop gives the payment client 15 seconds to post its result.
		long end = System.currentTimeMillis() + 15000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Reflection reads the queue's private head and each message's next link. This lets the
		// test look at pending messages without dispatching them, so it sees the result before the
		// activity handles it.
		Field head = MessageQueue.class.getDeclaredField("mMessages");
		Field next = Message.class.getDeclaredField("next");
		head.setAccessible(true);
		next.setAccessible(true);
		while (System.currentTimeMillis() < end) {
			for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
				// Only a message for the activity's handler with what 1 counts as the payment
				// result.
				if (m.getTarget() == activity.handler && m.what == 1) {
					return (String) m.obj;
				}
			}
			// When the looper is idle, the test sleeps 20 ms so the background payer can post.
			// Otherwise it runs one task, so earlier messages move ahead.
			if (looper.isIdle()) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// An interruption leaves the loop and ends in the no-result assertion.
					break;
				}
			} else {
				looper.runOneTask();
			}
		}
		throw new AssertionError("没有支付结果");
	}

	/** 点对话框的按钮（按钮经对话框的 handler 回调） */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Button clicks reach their listener through the dialog's handler, so the main looper is
		// idled for the listener to run.
		ShadowLooper.idleMainLooper();
	}

	private static String field(String order, String name) {
		// Captures the quoted value after name= and fails the test if it is absent. The name is
		// used as part of the regular expression as it stands.
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(order);
		assertTrue(order, m.find());
		return m.group(1);
	}

	@Test
	public void orderShowsAmountsAndChoosesOutsidePayment() {
		ShopUser.fresh();
		OrderActivity activity = open("1001,1002");
		// 两门课九折：500 -> 450，无学习卡，要到外部支付
		assertEquals("450.00", text(activity, R.id.priceText));
		assertTrue(text(activity, R.id.extraInfoText).contains("课程总价：500.00"));
		assertTrue(text(activity, R.id.extraInfoText).contains("折扣金额：50.00"));
		assertEquals("去支付", text(activity, R.id.submitButton));
		// Payment type 2 is the one expected when an outside payment is needed.
		assertEquals("2", activity.paymentType);
	}

	@Test
	public void studyCardCoveringTheOrderChoosesServerPayment() {
		// newbie 的学习卡余额 300 够付民法 200：应付 0，由服务器扣卡开通（不点提交：newbie 别的测试要他没有课程）
		ShopUser.logIn("newbie", "newbie123");
		OrderActivity activity = open("1002");
		// The card balance of 300 covers the 200 course, so 0.00 is due.
		assertEquals("0.00", text(activity, R.id.priceText));
		assertTrue(text(activity, R.id.extraInfoText).contains("学习卡：学习卡（余额：300.00）"));
		assertEquals("免费开通", text(activity, R.id.submitButton));
		// Payment type 1 is the one expected when the server settles the order from the card.
		assertEquals("1", activity.paymentType);
	}

	@Test
	public void unpaidPaymentGrantsNoCourse() {
		ModelApplication app = ShopUser.fresh();
		OrderActivity activity = open("1002");
		activity.submitButton.performClick();
		// The payer reports unpaid, so the failure dialog appears and the server still lists no
		// course.
		alert(PAY_FAILED);
		assertTrue(serverCourses(app).contains("<code>-2</code>"));
		assertFalse(new CourseUserCourseDao().hasCourseForUser("1002", app.getMajorId()));
	}

	@Test
	public void paidPaymentOpensTheCourse() throws Exception {
		ModelApplication app = ShopUser.fresh();
		OrderActivity activity = open("1002");
		SecurePayer.setPaid(true);
		activity.submitButton.performClick();
		// The result is read off the queue before the activity processes it.
		String result = paymentResult(activity);
		assertTrue(result, result.startsWith("resultStatus={9000}"));

		// 支付服务向服务器发付款通知
		Map<String, String> notice = new HashMap<String, String>();
		// The order number and the fee are copied from the client's result into the notice, so the
		// server can match it to this order.
		notice.put("out_trade_no", field(result, "out_trade_no"));
		notice.put("total_fee", field(result, "total_fee"));
		notice.put("trade_status", "TRADE_SUCCESS");
		assertEquals("success", HttpClientUtil.postString(
				"http://member.shop.example/newApi/netpay/taobaoReturn.shtm", notice, "utf-8"));

		// 应用自己刷新课程列表：课程进了本地库
		CourseUserCourseDao courses = new CourseUserCourseDao();
		// The app refreshes its own course list after the notice, so the test only waits for the
		// local database to catch up.
		assertTrue(PadTestRunner.waitFor(() -> courses.hasCourseForUser("1002", app.getMajorId())));
		AlertDialog opened = alert("开课成功");

		// “全部课程”回到专业页
		click(opened, DialogInterface.BUTTON_POSITIVE);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MajorActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void paidButNotNoticedAsksToContactService() {
		ModelApplication app = ShopUser.fresh();
		OrderActivity activity = open("1002");
		SecurePayer.setPaid(true);
		activity.submitButton.performClick();
		// 支付客户端说已付，服务器却没收到付款通知：不开课
		AlertDialog manual = alert("课程未能自动开通，请咨询客服：010-55550123");
		assertFalse(new CourseUserCourseDao().hasCourseForUser("1002", app.getMajorId()));

		// The negative button sends the user to MySubjectActivity.
		click(manual, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(MySubjectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notLoggedInGetsOrderErrorAndCannotPay() {
		OrderActivity activity = open("1002");
		// Without a login the order fails to load, and the submit button then only shows a login
		// toast.
		alert("获取订单错误");
		activity.submitButton.performClick();
		assertEquals("请用户先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownedCourseIsNotSoldAgain() {
		ShopUser.logIn("demo", "demo123");
		OrderActivity activity = open("1001");
		// The demo account already owns 1001, so the server refuses the order, and submitting
		// shows the data error dialog instead of paying.
		alert("获取订单错误");
		// 没有订单就不付款
		activity.submitButton.performClick();
		alert("数据加载错误");
	}

	@Test
	public void retryReloadsTheOrderAndCancelCloses() {
		ShopUser.fresh();
		OrderActivity activity = open("1002");
		activity.submitButton.performClick();
		AlertDialog dialog = alert(PAY_FAILED);

		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The price is cleared first, so the wait only passes once the retried load has written
		// 200.00 again.
		activity.priceText.setText("");
		assertTrue(PadTestRunner.waitFor(() -> "200.00".equals(activity.priceText.getText().toString())));

		activity.submitButton.performClick();
		// The negative button of the failure dialog closes the order screen.
		click(alert(PAY_FAILED), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeAndBackLeaveTheOrder() {
		ShopUser.fresh();
		OrderActivity activity = open("1002");
		// Back opens MySubjectActivity and finishes. The close button below only finishes.
		activity.findViewById(R.id.back).performClick();
		assertEquals(MySubjectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		OrderActivity other = open("1002");
		other.findViewById(R.id.close).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void noCoursesShowsToast() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		intent.putExtra("selectCourse", "");
		// Built without open(): with no courses no request starts, the toast shows right away and
		// loadingDialog stays null.
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		assertEquals("没有要结算的课程", ShadowToast.getTextOfLatestToast());
		assertNull(activity.loadingDialog);
	}
}
