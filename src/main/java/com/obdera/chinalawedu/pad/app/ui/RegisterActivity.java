/*
 * Registration screen that signs up a new account and follows up on the result. register and login
 * each build a signed parameter map and run RegisterTask or LoginTask, whose outcome goes to
 * resultHandler, a RegisterHandler. saveUser keeps the user locally with an AES-encrypted
 * password, syncUser and uploadDeviceInfo report to the server, and openMajor moves on to
 * MajorActivity. These steps are static and take the activity, so the listener and handler classes
 * built in onCreate can call them. username, password, mobile and realName must be filled before
 * register or login runs.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.crypto.AesUtil;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.device.DeviceUtil;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.a.analytics.TokenReporter;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.service.RegisterEditText;
import com.obdera.chinalawedu.pad.app.service.UserDao;
import com.obdera.chinalawedu.pad.app.task.MobileKeyUploadTask;
import com.obdera.chinalawedu.pad.app.task.LoginTask;
import com.obdera.chinalawedu.pad.app.task.RegisterTask;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

	private Button backButton;
	private Button submitButton;

	RegisterActivity registerActivity;// 上下文对象
	RegisterEditText usernameInput;// 用户名输入框
	RegisterEditText mobileInput;// 手机号输入框
	EditText nicknameInput;// 昵称输入框
	EditText verifyInput;// 验证码输入框
	String username;// 用户名
	String password;// 密码
	String mobile;// 手机号
	String realName;// 昵称
	ProgressDialog progressDialog;// 进度对话框
	Handler resultHandler;// 数据处理Handler
	RegisterTask registerTask;// 注册线程
	ModelApplication app;// 应用程序对象
	UserDao userService;// 用户服务Dao
	LinearLayout protocolLayout;// 注册协议按钮
	TextView protocolText;// 注册协议文本

	ImageView clearUsernameIcon;
	ImageView clearVerifyIcon;
	private TextView titleText;

	// 隐藏软键盘
	static void hideSoftInput(RegisterActivity activity, IBinder binder) {
		// 2 is InputMethodManager.HIDE_NOT_ALWAYS; with a null window token nothing is hidden.
		if (binder != null) {
			((InputMethodManager) activity.getSystemService("input_method"))
					.hideSoftInputFromWindow(binder, 2);
		}
	}

	/**
	 * [显示进度使用的方法]<BR>
	 * 
	 * @param message
	 */
	final void showProgress(String message) {
		// Each call makes a new dialog and overwrites the field, so dismissProgress cancels only
		// the most recently shown one.
		this.progressDialog = DialogUtils.createProgressDialog(
				this.registerActivity, message);
		this.progressDialog.show();
	}

	// 提交注册请求
	static void register(RegisterActivity activity) {
		// Registration needs a network that is both available and not restricted; each failure
		// shows its own toast and sends nothing.
		if (NetworkUtil.isNetworkAvailable(activity.registerActivity)) {
			if (!NetworkUtil.isRestricted(activity.registerActivity)) {
				activity.showProgress(activity.getString(R.string.reg_registering));
				// MD5 hex of username, domain, password and a fixed key string concatenated in
				// that order; login builds the same value.
				String sign = Md5Util.md5Hex(activity.username
						+ "@edu-portal.example" + activity.password
						+ "androidYOUR_SIGN_KEY");
				Map<String, String> map = new HashMap<String, String>();
				map.put("mid", DeviceUtil.getDeviceId(activity.registerActivity));
				map.put("username", activity.username);
				map.put("passwd", activity.password);
				map.put("realname", activity.realName);
				map.put("mobile", activity.mobile);
				map.put("pkey", sign);
				map.put("domain", "@edu-portal.example");
				map.put("memberlevel", "android");
				map.put("memberkey", "YOUR_MEMBER_KEY");
				activity.registerTask = new RegisterTask(activity.resultHandler);
				activity.registerTask.execute(new Map[] { map });
			} else {
				ToastUtil.showToast(activity, R.string.net_restricted);
			}
		} else {
			ToastUtil.showToast(activity, R.string.net_unavailable);
		}
	}

	/**
	 * Safe before any progress was shown, because the field is checked for null.
	 */
	static void dismissProgress(RegisterActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}

	// 保存用户信息到本地
	static void saveUser(RegisterActivity activity) {
		// An existing local record for app.getMajorId() only gets its password updated; otherwise
		// a new record is inserted with the username.
		boolean exists = activity.userService.userExists(activity.app.getMajorId());
		String key = AppConstants.appKey;
		try {
			if (exists) {
				// In both paths the password is stored encrypted with AppConstants.appKey.
				activity.userService.updatePassword(activity.app.getMajorId(),
						AesUtil.encrypt(key, activity.password));
			} else {
				activity.userService.insertUser(activity.app.getMajorId(),
						activity.username,
						AesUtil.encrypt(key, activity.password));
			}
			// Inside the try, so if encryption or the insert or update throws, the last login time
			// is not written either.
			activity.userService.updateLastLoginTime(activity.app.getMajorId(),
					DateUtil.format(new Date()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void syncUser(RegisterActivity activity) {
		if (NetworkUtil.isNetworkAvailable(activity.registerActivity)
				&& !NetworkUtil.isRestricted(activity.registerActivity)) {
			// Skipped without an available, unrestricted network; nothing is retried later.
			new TokenReporter(activity.registerActivity).uploadToken(activity.app.getMajorId());
		}
	}

	// 上传设备信息
	static void uploadDeviceInfo(RegisterActivity activity) {
		if (NetworkUtil.isNetworkAvailable(activity.registerActivity)
				&& !NetworkUtil.isRestricted(activity.registerActivity)) {
			// The same time string goes into the signature and is sent as "ptime".
			String time = DateUtil.format(new Date());
			String sign = Md5Util.md5Hex("YOUR_SIGN_KEY" + time);
			Map<String, String> map = new HashMap<String, String>();
			map.put("ptime", time);
			map.put("pkey", sign);
			map.put("uid", activity.app.getMajorId());
			map.put("deviceid", DeviceUtil.getDeviceId(activity.registerActivity));
			map.put("android_id", AppConstants.appKey);
			new MobileKeyUploadTask().execute(new Map[] { map });
		}
	}

	static void openMajor(RegisterActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity.registerActivity, MajorActivity.class);
		activity.startActivity(intent);
		// The finish is called on the activity before the transition is overridden, so the left-in
		// animation applies to this close.
		activity.registerActivity.finish();
		activity.overridePendingTransition(R.anim.page_show_left,
				R.anim.page_hide_out);
	}

	// 注册成功后登录
	static void login(RegisterActivity activity) {
		// Unlike register, this only checks that the network is available, not whether it is
		// restricted.
		if (NetworkUtil.isNetworkAvailable(activity.registerActivity)) {
			activity.showProgress(activity.getString(R.string.reg_logging_in));
			String sign = Md5Util.md5Hex(activity.username
					+ "@edu-portal.example" + activity.password
					+ "androidYOUR_SIGN_KEY");
			Map<String, String> map = new HashMap<String, String>();
			map.put("mid", DeviceUtil.getDeviceId(activity.registerActivity));
			map.put("username", activity.username);
			map.put("passwd", activity.password);
			map.put("pkey", sign);
			map.put("domain", "@edu-portal.example");
			map.put("memberlevel", "android");
			map.put("memberkey", "YOUR_MEMBER_KEY");
			new LoginTask(activity.resultHandler).execute(new Map[] { map });
		} else {
			ToastUtil.showToast(activity, R.string.net_unavailable);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.body_register_activity);
		this.registerActivity = this;
		this.app = ((ModelApplication) getApplicationContext());
		this.userService = new UserDao();
		this.usernameInput = ((RegisterEditText) findViewById(R.id.reg_username));
		this.usernameInput.setHintRes(R.string.reg_username_hint);
		this.mobileInput = ((RegisterEditText) findViewById(R.id.reg_mobile));
		this.mobileInput.setHintRes(R.string.reg_mobile_hint);
		this.nicknameInput = ((EditText) findViewById(R.id.reg_nickname));
		this.nicknameInput.setHint(R.string.reg_nickname_hint);
		this.clearUsernameIcon = ((ImageView) findViewById(R.id.reg_clear_nickname));
		this.verifyInput = ((EditText) findViewById(R.id.reg_verify_code));
		this.verifyInput.setHint(R.string.reg_verify_hint);
		this.clearVerifyIcon = ((ImageView) findViewById(R.id.reg_clear_verify));
		this.backButton = ((Button) findViewById(R.id.widget_back_btn));
		this.titleText = ((TextView) findViewById(R.id.reg_title));
		this.titleText.setText(R.string.reg_title_tip);
		this.submitButton = ((Button) findViewById(R.id.reg_submit_btn));
		this.protocolLayout = ((LinearLayout) findViewById(R.id.reg_protocol_layout));
		this.protocolText = ((TextView) findViewById(R.id.right_name));
		// The same Handler instance serves both RegisterTask and LoginTask results.
		this.resultHandler = new RegisterHandler(this);

		// 如果昵称输入框获取到焦点
		this.nicknameInput
				.setOnFocusChangeListener(new RegisterFirstFocusListener(this));
		// 如果验证码输入框获取到焦点
		this.verifyInput
				.setOnFocusChangeListener(new RegisterSecondFocusListener(this));
		// 返回按钮点击事件
		this.backButton.setOnClickListener(new RegisterBackListener(this));
		// 昵称输入框文本改变事件
		this.nicknameInput
				.addTextChangedListener(new RegisterFirstTextWatcher(this));
		// 清除昵称
		this.clearUsernameIcon
				.setOnClickListener(new RegisterFirstClearListener(this));
		// 验证码输入框改变事件
		this.verifyInput
				.addTextChangedListener(new RegisterSecondTextWatcher(this));
		// 清除验证码
		this.clearVerifyIcon
				.setOnClickListener(new RegisterSecondClearListener(this));
		// 提交按钮
		this.submitButton.setOnClickListener(new RegisterSubmitListener(this));
	}

}
