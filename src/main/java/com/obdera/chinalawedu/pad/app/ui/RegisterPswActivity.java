/*
 * Screen where the user sets a password for an account given by the "uid" and "verifyCode" intent
 * extras. submitPassword signs the request with MD5 and runs a JsonRequestTask, whose outcome goes
 * to resultHandler, a RegisterPswHandler that is built in onCreate.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.obdera.chinalawedu.pad.R;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.app.task.JsonRequestTask;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码页面
 */
public class RegisterPswActivity extends BaseActivity {
	// 输入密码
	EditText passwordInput;
	// 确定按钮
	private Button confirmButton;
	// 返回到登录界面按钮
	private Button pswBackButton;
	// 上下文
	RegisterPswActivity registerPswActivity;
	// 验证码
	String verifyCode;
	// uid
	String uid;
	// 输入密码
	String password;
	// 进度框
	ProgressDialog progressDialog;
	// 数据处理对象
	Handler resultHandler;

	/**
	 * [显示等待框使用]<BR>
	 * 
	 * @param step
	 *            确认的信息
	 */
	final void showProgress(String step) {
		// Replaces the field each time, so dismissProgress cancels only the newest dialog.
		this.progressDialog = DialogUtils.createProgressDialog(
				this.registerPswActivity, step);
		this.progressDialog.show();
	}

	// 提交密码
	static void submitPassword(RegisterPswActivity activity) {
		// Without an available network, only a toast is shown and nothing is sent.
		if (NetworkUtil.isNetworkAvailable(activity.registerPswActivity)) {
			activity.showProgress(activity.getString(R.string.psw_submitting));
			String time = DateUtil.format(new Date());
			// The signature covers uid, password, verify code and time in that order, with a fixed
			// key appended; the same time is sent as "ptime".
			String sign = Md5Util.md5Hex(activity.uid + activity.password
					+ activity.verifyCode + time + "YOUR_PSW_SIGN_KEY");
			Map<String, String> map = new HashMap<String, String>();
			map.put("pkey", sign);
			map.put("ptime", time);
			// Sent as the fixed string "7" on every request.
			map.put("platformSource", "7");
			map.put("uid", activity.uid);
			map.put("passwd", activity.password);
			map.put("verifyCode", activity.verifyCode);
			new JsonRequestTask(activity.resultHandler).execute(new Map[] { map });
		} else {
			ToastUtil.showToast(activity, R.string.net_unavailable);
		}
	}

	static void dismissProgress(RegisterPswActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}

	/**
	 * 创建回调
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载界面
		setContentView(R.layout.body_register_psw_activity);
		// 该页面的上下文
		this.registerPswActivity = this;
		// 接收的验证码
		this.verifyCode = getIntent().getStringExtra("verifyCode");
		// Both extras may be null when the starting Intent lacks them; they are then concatenated
		// as "null" into the signature.
		this.uid = getIntent().getStringExtra("uid");
		// 密码输入框
		this.passwordInput = ((EditText) findViewById(R.id.psw_password));
		// 确定按钮
		this.confirmButton = ((Button) findViewById(R.id.psw_confirm_btn));
		// 返回按钮
		this.pswBackButton = ((Button) findViewById(R.id.psw_back_btn));
		// 实例化数据处理类
		this.resultHandler = new RegisterPswHandler(this);
		// 返回登录监听
		this.pswBackButton.setOnClickListener(new RegisterPswLoginListener(
				this));
		// 提交按钮监听
		this.confirmButton
				.setOnClickListener(new RegisterPswSubmitListener(this));
	}

}
