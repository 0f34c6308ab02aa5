/*
 * Checks registration. register fills and submits the form on a fresh RegisterActivity. Each test
 * then inspects what follows: the next started activity, the logged-in state on ModelApplication
 * and the User row written to the cache database, or the error left on the page. Only the first
 * test expects the server to accept; the second stops at the server's refusal and the third at a
 * check made before sending.
 */
package com.obdera.chinalawedu.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.crypto.AesUtil;

/** 注册：注册成功后自动登录并进入选专业；用户名已被占用、手机号不对时留在本页提示。 */
@RunWith(PadTestRunner.class)
public class RegisterTest {

	/** 填写注册页（reg_mobile 填的是密码，reg_nickname 是手机号，reg_verify_code 是真实姓名）并提交 */
	private static RegisterActivity register(String name, String password, String mobile) {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.reg_username).findViewById(R.id.app_userregister_txt)).setText(name);
		((EditText) activity.findViewById(R.id.reg_mobile).findViewById(R.id.app_userregister_txt)).setText(password);
		((EditText) activity.findViewById(R.id.reg_nickname)).setText(mobile);
		((EditText) activity.findViewById(R.id.reg_verify_code)).setText("王五");
		activity.findViewById(R.id.reg_submit_btn).performClick();
		return activity;
	}

	@Test
	public void newAccountLogsInAndChoosesMajor() throws Exception {
		// Prefixing u to the nanosecond clock in base 36 gives each run a user name not registered
		// before.
		String name = "u" + Long.toString(System.nanoTime(), 36);
		RegisterActivity activity = register(name, "secret12", "13912345678");
		assertEquals(MajorActivity.class.getName(), LoginSteps.next(activity).getComponent().getClassName());
		ModelApplication app = (ModelApplication) activity.getApplicationContext();
		assertTrue(app.isLoggedIn());
		assertEquals(name, ModelApplication.getUserName());
		// The new account's row is found by the id the app stores as major id; the password column
		// is AES-encrypted with the app key, so it is decrypted before comparing.
		Cursor c = CacheDatabase.getDatabase().rawQuery("select UserName, UserPsw from User where _id = ?",
				new String[] { app.getMajorId() });
		assertTrue(c.moveToFirst());
		assertEquals(name, c.getString(0));
		assertEquals("secret12", AesUtil.decrypt(AppConstants.appKey, c.getString(1)));
		c.close();
	}

	@Test
	public void takenNameShownOnPage() {
		RegisterActivity activity = register("demo", "secret12", "");
		TextView error = activity.findViewById(R.id.right_name);
		// The taken-name message arrives asynchronously, so the test polls; the message is looked
		// up by its raw resource id.
		assertTrue(PadTestRunner.waitFor(() -> activity.getString(0x7f0a0081).equals(error.getText().toString())));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.reg_protocol_layout).getVisibility());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void badMobileNumberNotSent() {
		// This mobile number is rejected before sending: a toast appears and registerTask is never
		// created.
		RegisterActivity activity = register("u" + Long.toString(System.nanoTime(), 36), "secret12", "17012345678");
		assertEquals(activity.getString(0x7f0a0072), ShadowToast.getTextOfLatestToast());
		assertEquals(null, activity.registerTask);
	}
}
