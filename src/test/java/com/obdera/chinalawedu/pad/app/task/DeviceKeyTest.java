/*
 * Registers a fresh account on the register screen and waits for the screen it opens next. It then
 * runs MobileKeyTask with the same parameters Player.checkDevice uses and collects the answer on a
 * main-looper handler. The test expects message code 2 carrying a one-element list that holds this
 * app's AppConstants.appKey for the new uid.
 */
package com.obdera.chinalawedu.pad.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.app.ui.RegisterActivity;
import com.obdera.lib.util.DateUtil;

/** 设备密钥：注册登录后本机的 android_id 登记到账号下（MobileKeyUploadTask），再按 uid 取回（MobileKeyTask）。 */
@RunWith(PadTestRunner.class)
public class DeviceKeyTest {

	@Test
	public void registeredDeviceKeyIsListedForTheAccount() {
		// The username is "k" plus nanoTime in base 36, so repeated runs register different names.
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.reg_username).findViewById(R.id.app_userregister_txt))
				.setText("k" + Long.toString(System.nanoTime(), 36));
		((EditText) activity.findViewById(R.id.reg_mobile).findViewById(R.id.app_userregister_txt)).setText("secret12");
		activity.findViewById(R.id.reg_submit_btn).performClick();
		// Waiting for the next started screen makes sure registration and the login that follows
		// it have finished before the uid is read.
		LoginSteps.next(activity);

		// 与 Player.checkDevice 相同的参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("ptime", DateUtil.format(new Date()));
		params.put("pkey", "");
		params.put("uid", ((ModelApplication) activity.getApplicationContext()).getMajorId());
		params.put("deviceid", "");
		Message[] answer = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) copies the message, because Android recycles the original
				// once handleMessage returns.
				answer[0] = Message.obtain(msg);
			}
		};
		new MobileKeyTask(handler).execute(params);
		// The test fails if waitFor returns false before the handler has stored an answer.
		assertTrue(PadTestRunner.waitFor(() -> answer[0] != null));
		assertEquals(2, answer[0].what);
		assertEquals(Collections.singletonList(AppConstants.appKey), answer[0].obj);
	}
}
