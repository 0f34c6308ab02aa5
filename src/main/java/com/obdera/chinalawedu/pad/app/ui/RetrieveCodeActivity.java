/*
 * Runs the second step of password retrieval, where the user types the verification code. It reads
 * verifyCode, uid and userName from the launching intent. A java.util.Timer counts down 60
 * seconds, and the resend button stays locked until the count reaches zero. sendVerifyCode signs
 * and sends a new code request through VerifyCodeTask, which reports to this activity's handler.
 * openResetPassword passes uid and verifyCode on to RegisterPswActivity and closes this screen.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.task.VerifyCodeTask;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;

/**
 * 输入验证码
 */
public class RetrieveCodeActivity extends BaseActivity {
	private Button backButton;
	Button resendButton;
	private Button submitButton;
	EditText codeInput;
	String verifyCode;
	String unusedText;
	String userName;
	String userId;
	RetrieveCodeActivity context;

	ProgressDialog progressDialog; // 线程等待
	Handler handler; // 验证码发送
	/**
	 * Set to 60 by initTimer and lowered by one on each updateCountdown call; at zero the resend
	 * button unlocks.
	 */
	int countdown; // 如果超过60秒方可重发
	Timer timer;
	TimerTask countdownTask;

	/**
	 * A cancelled java.util.Timer cannot schedule again, so a new Timer is built here with the
	 * countdown reset to 60.
	 */
	final void initTimer() {
		countdown = 60;
		timer = new Timer();
	}

	/**
	 * A TimerTask cannot be scheduled twice, so each countdown needs a new CountdownTask built
	 * after initTimer.
	 */
	final void initTimerTask() {
		countdownTask = new CountdownTask(this);
	}

	/**
	 * With no network it only shows a toast and sends nothing. Otherwise it stores the progress
	 * dialog in the field so dismissProgress can cancel it later. The same formatted time goes
	 * into both the digest and ptime. String.valueOf turns a null userName into the text "null"
	 * inside the digest. The result goes to activity.handler.
	 */
	static void sendVerifyCode(RetrieveCodeActivity activity) {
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
	 * Only uid and verifyCode are forwarded. finish drops this screen from the back stack, and the
	 * transition override after it plays the left-in animation with no exit animation.
	 */
	static void openResetPassword(RetrieveCodeActivity activity) {
		Intent intent = new Intent(activity.context, RegisterPswActivity.class);
		intent.putExtra("uid", activity.userId);
		intent.putExtra("verifyCode", activity.verifyCode);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_left_in, 0);
	}

	/**
	 * This touches views, so it must run on the UI thread. Trace from 60: the first call shows
	 * "(59)" and locks the button; the sixtieth call reaches 0, re-enables it and cancels the
	 * timer. The timer is set to null so onDestroy skips it.
	 */
	static void updateCountdown(RetrieveCodeActivity activity) {
		activity.countdown--;
		if (activity.countdown == 0) {
			activity.resendButton.setClickable(true);
			activity.resendButton.setText("重发验证码");
			activity.resendButton.setBackgroundResource(R.drawable.retrieve_resend_button);
			activity.timer.cancel();
			activity.countdownTask.cancel();
			activity.timer = null;
		} else {
			activity.resendButton.setClickable(false);
			activity.resendButton.setText("重发验证码(" + activity.countdown + ")");
			activity.resendButton.setBackgroundResource(R.drawable.retrieve_resend_button_disabled);
		}
	}

	/**
	 * The dialog exists only after a send that had network, so null means there is nothing to
	 * cancel.
	 */
	static void dismissProgress(RetrieveCodeActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ios_retrieve_code);
		context = this;
		// Any missing extra is null here and is passed on unchanged.
		verifyCode = getIntent().getStringExtra("verifyCode");
		userId = getIntent().getStringExtra("uid");
		userName = getIntent().getStringExtra("userName");
		initTimer();
		resendButton = (Button) findViewById(R.id.third_resend_button);
		codeInput = (EditText) findViewById(R.id.third_code_input);
		submitButton = (Button) findViewById(R.id.third_submit_button);
		// Shows 60 before the first tick, which comes one second later.
		resendButton.setText("重发验证码(" + this.countdown + ")");

		backButton = (Button) findViewById(R.id.third_back_button);
		// The handler must exist before any listener can call sendVerifyCode, because the task is
		// given activity.handler.
		handler = new RetrieveCodeHandler(this);
		backButton.setOnClickListener(new RetrieveCodeToMainListener(this));
		resendButton.setOnClickListener(new ResendCodeClickListener(this));
		submitButton.setOnClickListener(new VerifyCodeClickListener(this));
		initTimerTask();
		// The first tick comes after one second and then one each second, so the button unlocks 60
		// seconds after creation.
		timer.schedule(countdownTask, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		// The timer is still set only if the countdown did not finish; cancelling it stops ticks
		// on a destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		super.onDestroy();
	}
}
