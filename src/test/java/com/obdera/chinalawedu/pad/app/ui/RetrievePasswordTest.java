/*
 * Drives the three password-recovery screens one at a time rather than as one flow.
 * RetrieveMainActivity asks for the user name, RetrieveCodeActivity checks the entered code
 * against the one passed in, and RegisterPswActivity sets the new password. codePage builds the
 * code screen with extras and registers a cleanup in PadTestRunner.AT_END that cancels its
 * countdown timer. Steps that send a request are checked through toastIs, which polls for the
 * expected toast. Steps refused locally read the toast at once and find that no progress dialog
 * was created.
 */
package com.obdera.chinalawedu.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;

/**
 * 找回密码的三个页面。发验证码和重设密码的接口地址在代码里是空的，所以这两步都走代码自己的失败分支（消息 7）。
 */
@RunWith(PadTestRunner.class)
public class RetrievePasswordTest {

	/** RetrieveMainHandler 收到验证码后打开输入验证码页时带的参数 */
	private static RetrieveCodeActivity codePage() {
		// The verifyCode extra is what the screen compares input with: 4821 is accepted and 1111
		// refused in the tests below; uid is carried on to the next screen.
		Intent intent = new Intent().putExtra("uid", "20001").putExtra("verifyCode", "4821").putExtra("userName", "demo");
		RetrieveCodeActivity page = Robolectric.buildActivity(RetrieveCodeActivity.class, intent).setup().get();
		// 倒计时的 Timer 按真实时间走一分钟，会发到后面测试的 looper 上：随本测试停下
		PadTestRunner.AT_END.add(() -> {
			if (page.timer != null) {
				page.timer.cancel();
			}
		});
		return page;
	}

	private static boolean toastIs(String text) {
		// True once the latest toast equals text, false if waitFor stops polling first.
		return PadTestRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginPageOpensRetrieve() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_password_text).performClick();
		assertEquals(RetrieveMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sendingCodeFailsWithoutAddress() {
		RetrieveMainActivity activity = Robolectric.buildActivity(RetrieveMainActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.first_name_input)).setText("demo");
		// With a user name entered, the button sends the request and shows progressDialog, which
		// the failure branch must dismiss again.
		activity.findViewById(R.id.second_step_button).performClick();
		assertTrue(toastIs("验证码获取失败,请重试。"));
		assertFalse(activity.progressDialog.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void emptyUserNameNotSent() {
		RetrieveMainActivity activity = Robolectric.buildActivity(RetrieveMainActivity.class).setup().get();
		// An empty name is refused before any request, so progressDialog is never created and
		// stays null.
		activity.findViewById(R.id.second_step_button).performClick();
		assertEquals(activity.getString(R.string.username_null), ShadowToast.getTextOfLatestToast());
		assertEquals(null, activity.progressDialog);
	}

	@Test
	public void codeCountsDownBeforeResend() {
		RetrieveCodeActivity activity = codePage();
		Button resend = activity.findViewById(R.id.third_resend_button);
		// The button label carries the seconds left; reaching 59 shows the countdown is running,
		// and meanwhile the button cannot be clicked.
		assertTrue(PadTestRunner.waitFor(() -> resend.getText().toString().equals("重发验证码(59)")));
		assertFalse(resend.isClickable());
	}

	@Test
	public void wrongCodeRefused() {
		RetrieveCodeActivity activity = codePage();
		((EditText) activity.findViewById(R.id.third_code_input)).setText("1111");
		activity.findViewById(R.id.third_submit_button).performClick();
		assertEquals(activity.getString(R.string.error_verification_code), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void rightCodeOpensNewPassword() {
		RetrieveCodeActivity activity = codePage();
		((EditText) activity.findViewById(R.id.third_code_input)).setText("4821");
		activity.findViewById(R.id.third_submit_button).performClick();
		// The new-password screen needs the uid and the accepted code, so both extras must travel
		// with the intent.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterPswActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("20001", next.getStringExtra("uid"));
		assertEquals("4821", next.getStringExtra("verifyCode"));
	}

	@Test
	public void newPasswordFailsWithoutAddress() {
		Intent intent = new Intent().putExtra("uid", "20001").putExtra("verifyCode", "4821");
		RegisterPswActivity activity = Robolectric.buildActivity(RegisterPswActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.psw_password)).setText("newpass12");
		activity.findViewById(R.id.psw_confirm_btn).performClick();
		// The failed reset shows the network-exception string and must close the progress dialog.
		assertTrue(toastIs(activity.getString(R.string.wifi_net_exception)));
		assertFalse(activity.progressDialog.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shortNewPasswordRefused() {
		Intent intent = new Intent().putExtra("uid", "20001").putExtra("verifyCode", "4821");
		RegisterPswActivity activity = Robolectric.buildActivity(RegisterPswActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.psw_password)).setText("abc");
		activity.findViewById(R.id.psw_confirm_btn).performClick();
		assertEquals(activity.getString(R.string.password_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(null, activity.progressDialog);
	}
}
