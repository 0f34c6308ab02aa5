/*
 * Login screen that fills in the last user name and checks the typed credentials against locally
 * stored accounts. Its static helpers send the login request, save the account with an
 * AES-encrypted password, and report the token and device. The helpers read userName and password
 * from fields, so those fields must be set before login, loginOffline or saveUser run. Network
 * tasks post their results to handler, which onCreate builds. After a login, loginOnline fetches
 * the user's courses when the network is up; otherwise enterHome goes straight on.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.bean.Account;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.service.CourseUserCourseDao;
import com.obdera.chinalawedu.pad.app.service.UserCourseDao;
import com.obdera.chinalawedu.pad.app.service.UserDao;
import com.obdera.chinalawedu.pad.app.task.MobileKeyUploadTask;
import com.obdera.chinalawedu.pad.app.task.LoginTask;
import com.obdera.chinalawedu.pad.app.task.UserCourseTask;
import com.obdera.crypto.AesUtil;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.device.DeviceUtil;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.a.analytics.TokenReporter;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	private TextView titleText;
	private Button submitButton;
	private Button loginButton;

	LinearLayout errorPanel;
	TextView errorText;
	ProgressDialog progressDialog;
	EditText usernameEdit;
	EditText passwordEdit;
	ImageView clearUsernameIcon;
	ImageView clearPasswordIcon;
	String userName;
	String password;
	List cachedUsers;
	Handler handler;
	LoginTask loginTask;
	UserCourseDao subjectDao;
	List subjectList;
	ModelApplication app;
	LoginActivity self;
	UserDao userDao;
	private CourseUserCourseDao accountService;
	private TextView forgetPasswordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);
		self = this;
		app = (ModelApplication) getApplicationContext();
		userDao = new UserDao();
		subjectDao = new UserCourseDao();
		accountService = new CourseUserCourseDao();
		usernameEdit = (EditText) this.findViewById(R.id.username_input);
		passwordEdit = (EditText) this.findViewById(R.id.password_input);
		forgetPasswordText = (TextView) this
				.findViewById(R.id.forget_password_text);
		loginButton = (Button) this.findViewById(R.id.login_button);
		errorPanel = (LinearLayout) this.findViewById(R.id.login_error_panel);
		clearUsernameIcon = (ImageView) this
				.findViewById(R.id.clear_username_icon);
		clearPasswordIcon = (ImageView) this
				.findViewById(R.id.clear_password_icon);
		errorText = (TextView) this.findViewById(R.id.login_error_text);
		submitButton = (Button) findViewById(R.id.top_button_right);
		titleText = (TextView) findViewById(R.id.top_title_text);
		titleText.setText(R.string.login);

		// Only the user name is copied into the form; the password field is left empty.
		String lastLoginUserId = userDao.getLastLoginUserId();

		if (StringUtil.isNotEmpty(lastLoginUserId)) {
			Account account = userDao
					.getUserById(lastLoginUserId);

			if (account != null) {
				try {
					// If decryption throws, the trace is printed and the user name is still filled
					// in.
					account.setPassword(AesUtil.decrypt(AppConstants.appKey,
							account.getPassword()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				usernameEdit.setText(account.getUserName());
			}
		}

		// Both LoginTask and UserCourseTask report back through this handler, so it must exist
		// before any login runs.
		handler = new LoginHandler(this);
		submitButton.setOnClickListener(new LoginCloseListener(this));
		usernameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
		usernameEdit.addTextChangedListener(new UsernameTextWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		clearUsernameIcon
				.setOnClickListener(new UsernameClearClickListener(this));
		clearPasswordIcon
				.setOnClickListener(new PasswordClearClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		forgetPasswordText.setOnClickListener(new ForgetPasswordClickListener(this));
	}

	/**
	 * With a network, this starts UserCourseTask, whose result goes to handler; without one, it
	 * goes home using only local data.
	 */
	final void loginOnline() {
		if (NetworkUtil.isNetworkAvailable(this.self)) {
			Map args = new HashMap();
			Date now = new Date();
			String sDate = DateUtil.format(now);
			// The signature is the MD5 of a fixed prefix, the formatted date and the subject name.
			// The same date string goes into "time", so the signature and that field always agree.
			args.put("pkey",
					Md5Util.md5Hex("YOUR_PKEY_SALT" + sDate
							+ app.getSubjectName()));
			args.put("time", sDate);
			args.put("sid", app.getSubjectName());
			args.put("platformSource", "7");
			UserCourseTask task = new UserCourseTask(handler);
			task.execute(args);
		} else {
			enterHome();
		}
	}

	/**
	 * Goes to MySubjectActivity when subjects are stored for the app's major id, otherwise to
	 * MajorActivity. finish() takes the login screen off the back stack.
	 */
	final void enterHome() {
		Intent i = new Intent();
		subjectList = subjectDao.getUserSubjects(app.getMajorId());
		if (subjectList != null && subjectList.size() > 0) {
			i.setClass(self, MySubjectActivity.class);
		} else {
			i.setClass(self, MajorActivity.class);
		}
		startActivity(i);
		finish();
	}

	// Sends the login request to the server when the network is available
	static void login(LoginActivity activity) {
		// When offline, only a toast is shown; no dialog or task is created, so progressDialog may
		// stay null.
		if (NetworkUtil.isNetworkAvailable(activity.self)) {
			String message = activity.getString(R.string.login_progress);
			activity.progressDialog = DialogUtils.createProgressDialog(
					activity.self, message);
			activity.progressDialog.show();
			// The signature is the MD5 of user name, domain, password and a fixed suffix, joined
			// in that order. The same domain string is also sent as "domain".
			String pkey = Md5Util.md5Hex(activity.userName + "@portal.example"
					+ activity.password + "YOUR_LOGIN_KEY");
			Map args = new HashMap();
			args.put("mid", DeviceUtil.getDeviceId(activity.self));
			args.put("username", activity.userName);
			args.put("passwd", activity.password);
			args.put("pkey", pkey);
			args.put("domain", "@portal.example");
			args.put("memberlevel", "android");
			args.put("memberkey", "YOUR_MEMBER_KEY");
			// A new LoginTask is made on each call because an AsyncTask instance can be executed
			// only once.
			activity.loginTask = new LoginTask(activity.handler);
			activity.loginTask.execute(args);
		} else {
			ToastUtil.showToast(activity, R.string.network_unavailable);
		}
	}

	// Checks the entered credentials against the locally stored accounts
	static void loginOffline(LoginActivity activity) {
		// A null list shows the network-unavailable toast; an empty list falls through to the
		// login-failed panel.
		List users = activity.userDao.getAllUsers();
		if (users != null) {
			Iterator iterator = users.iterator();
			Account account = null;
			String decryptedPassword = "";
			boolean matched = false;
			while (iterator.hasNext()) {
				// Stops at the first account whose user name and decrypted password both equal the
				// typed ones. The break keeps account pointing at that entry, which the match
				// branch reads.
				account = (Account) iterator.next();
				try {
					decryptedPassword = AesUtil.decrypt(AppConstants.appKey,
							account.getPassword());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (account.getUserName().equals(activity.userName)
						&& decryptedPassword.equals(activity.password)) {
					matched = true;
					break;
				}
			}
			if (matched) {
				ToastUtil.showToast(activity.self, R.string.login_success);
				// On a match, the account's token becomes the app's major id. The user name is
				// stored, the app is marked logged in, and loginOnline continues as after an
				// online login.
				activity.app.setMajorId(account.getToken());
				ModelApplication.setStoredValue(activity.userName);
				activity.app.setLoggedIn(true);
				activity.loginOnline();
				return;
			}
			activity.errorPanel.setVisibility(View.VISIBLE);
			activity.errorText.setText(R.string.login_failed);
			return;
		}
		ToastUtil.showToast(activity.self, R.string.network_unavailable);
	}

	// Stores the account with its encrypted password and the login time
	static void saveUser(LoginActivity activity) {
		// Keyed by the app's major id: an existing row gets only its password replaced, and
		// otherwise a new row with the user name is inserted.
		boolean exists = activity.userDao.userExists(activity.app.getMajorId());
		String key = AppConstants.appKey;
		try {
			if (exists) {
				activity.userDao.updatePassword(activity.app.getMajorId(),
						AesUtil.encrypt(key, activity.password));
			} else {
				activity.userDao.insertUser(activity.app.getMajorId(),
						activity.userName, AesUtil.encrypt(key, activity.password));
			}
			// If encryption throws, control jumps to the catch, so neither the account nor this
			// login time is written.
			activity.userDao.updateLastLoginTime(activity.app.getMajorId(),
					DateUtil.format(new Date()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void uploadUserInfo(LoginActivity activity) {
		// Runs only when a network is available and it is not Wi-Fi.
		if (NetworkUtil.isNetworkAvailable(activity.self)
				&& !NetworkUtil.isWifiConnected(activity.self)) {
			new TokenReporter(activity.self).uploadToken(activity.app.getMajorId());
		}
	}

	static void sendDeviceInfo(LoginActivity activity) {
		// Same condition as uploadUserInfo: a network is up and it is not Wi-Fi.
		if (NetworkUtil.isNetworkAvailable(activity.self)
				&& !NetworkUtil.isWifiConnected(activity.self)) {
			String time = DateUtil.format(new Date());
			// The MD5 signature covers a fixed prefix plus the same time string sent as "ptime".
			String pkey = Md5Util.md5Hex("YOUR_DEVICE_KEY" + time);
			Map args = new HashMap();
			args.put("ptime", time);
			args.put("pkey", pkey);
			args.put("uid", activity.app.getMajorId());
			args.put("deviceid", DeviceUtil.getDeviceId(activity.self));
			args.put("android_id", AppConstants.appKey);
			// The upload is started without a handler, so its result never reaches this screen.
			new MobileKeyUploadTask().execute(args);
		}
	}

	static void dismissProgressDialog(LoginActivity activity) {
		// The dialog exists only after login ran with a network, hence the null check.
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}
}
