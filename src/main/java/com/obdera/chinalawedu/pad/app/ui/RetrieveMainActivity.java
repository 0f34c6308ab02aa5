/*
 * Runs the first step of password retrieval, where the user names the account. Its layout gets a
 * user-name input, a next button, a back button and a get-code button, each wired to a listener
 * built with this activity. sendVerifyCode builds the same signed request map as the code-entry
 * screen and runs VerifyCodeTask, which reports to this activity's handler. dismissProgress closes
 * the waiting dialog that the send opened.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.task.VerifyCodeTask;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;

/**
 * 找回密码页面
 */
public class RetrieveMainActivity extends BaseActivity {
	private Button nextButton;
	private Button getCodeButton;
	EditText userNameInput;
	private Button backButton;
	RetrieveMainActivity context;
	/**
	 * Not assigned in onCreate; it must be set before sendVerifyCode runs, or the digest holds
	 * "null" and the map holds a null userName.
	 */
	String userName;

	ProgressDialog progressDialog; // 线程等待1
	Handler handler; // 发送验证码

	/**
	 * Without network only a toast appears. Otherwise the progress dialog is kept in the field for
	 * dismissProgress. The key is the MD5 hex of userName, then the formatted time, then a fixed
	 * string. The same time is sent as ptime, and platformSource is always "7".
	 */
	static void sendVerifyCode(RetrieveMainActivity activity) {
		if (NetworkUtil.isNetworkAvailable(activity.context)) {
			String message = activity.getString(R.string.verify_code_getting);
			activity.progressDialog = DialogUtils.createProgressDialog(activity.context, message);
			activity.progressDialog.show();
			String time = DateUtil.format(new Date());
			// 请求签名：用户名 + 时间 + 密钥 的摘要
			String key = Md5Util.md5Hex(new StringBuilder(String.valueOf(activity.userName)).append(time).append("PKEY_SECRET_PLACEHOLDER")
					.toString());
			Map map = new HashMap();
			map.put("pkey", key);
			map.put("ptime", time);
			map.put("userName", activity.userName);
			map.put("platformSource", "7");
			new VerifyCodeTask(activity.handler).execute(new Map[] { map });
		} else {
			ToastUtil.showToast(activity, R.string.network_unavailable);
		}
	}

	/**
	 * The dialog exists only after a send that had network, so a null field is skipped.
	 */
	static void dismissProgress(RetrieveMainActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ios_retrieve_main);
		context = this;
		userNameInput = (EditText) findViewById(R.id.first_name_input);
		nextButton = (Button) findViewById(R.id.second_step_button);
		backButton = (Button) findViewById(R.id.third_back_button);
		getCodeButton = (Button) findViewById(R.id.first_close_button);
		// Created before the listeners are attached, since a send passes this handler to
		// VerifyCodeTask.
		handler = new RetrieveMainHandler(this);
		getCodeButton.setOnClickListener(new RetrieveMainCloseListener(this));
		backButton.setOnClickListener(new RetrieveMainLoginListener(this));
		nextButton.setOnClickListener(new RetrieveMainNextListener(this));
	}
}
