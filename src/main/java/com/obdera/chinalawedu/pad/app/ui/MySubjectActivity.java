/*
 * Shows the signed-in user's courses for the current major in a list and leads on to other
 * screens. On create, and again in refreshSubjects, courses come from UserCourseDao keyed by
 * app.getMajorId(). When there are none, the user is sent to MajorActivity and this screen closes.
 * When there are courses and ZipPackageLoader reports zip files, a yes/no dialog is shown. The
 * greeting and login button are refreshed on create and on every resume, and a double back press
 * exits the app.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.app.adapter.SubjectListAdapter;
import com.obdera.chinalawedu.pad.app.dialog.AppExit;
import com.obdera.chinalawedu.pad.app.service.UserCourseDao;
import com.obdera.chinalawedu.pad.download.activate.zip.ZipPackageLoader;
import com.obdera.chinalawedu.pad.shopping.ui.ChooseTutoringActivty;
import com.obdera.crash.DelayedTask;

import java.util.List;

public class MySubjectActivity extends BaseActivity {

	/**
	 * Built the first time zip files are found, then kept and shown again on later creates of the
	 * same instance.
	 */
	AlertDialog alertDialog;
	MySubjectActivity activityRef;
	ModelApplication app;
	private List subjects;
	private ListView subjectList;
	private SubjectListAdapter subjectAdapter;
	private UserCourseDao subjectService;
	private Button nextButton;
	/**
	 * While this task is running, a first back press has already happened, so the next one exits
	 * the app.
	 */
	private DelayedTask exitGuard;
	private TextView greetingText;
	private Button loginButton;
    private Button switchButton;

	/**
	 * The two buttons of the zip-file dialog: positive goes to the "yes" button, negative to the
	 * "no" button.
	 */
	private DialogInterface.OnClickListener exitPositiveListener = new ActivateDialogListener(
			this);

	private DialogInterface.OnClickListener exitNegativeListener = new DismissDialogListener(
			this);
    private View.OnClickListener switchClickListener = new ReloadClickListener(this);
    private View.OnClickListener nextClickListener = new RefreshClickListener(this);
    private View.OnClickListener loginClickListener = new MySubjectNextListener(this);

    /**
     * The login button shows only when the app has a non-empty course id; the greeting shows only
     * when the user is logged in and a user name exists, for example "Hi , " followed by that
     * name.
     */
    private void updateUserInfo() {
		if (StringUtil.isNotEmpty(app.getCourseId())){
			loginButton.setVisibility(View.VISIBLE);
		}else{
			loginButton.setVisibility(View.GONE);
		}
		if (app.isLoggedIn() && ModelApplication.getUserName() != null) {
			greetingText.setText("Hi , " + ModelApplication.getUserName());
			greetingText.setVisibility(View.VISIBLE);
		} else {
			greetingText.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens MajorActivity and finishes this screen, so pressing back there does not return to an
	 * empty course list.
	 */
	final void openMajor() {
		Intent intent = new Intent();
		intent.setClass(this, MajorActivity.class);
		startActivity(intent);
		activityRef.finish();
	}

	/**
	 * 刷新我的课程：重新读取当前用户未过期的课程；没有课程时转到选择专业。
	 */
	static void refreshSubjects(MySubjectActivity activity) {
		// Static, with the activity passed in, so it can be run from outside the instance; it
		// redoes the onCreate query and either leaves for MajorActivity or puts a fresh adapter on
		// the list.
		activity.subjects = activity.subjectService.getUserCourses(activity.app
				.getMajorId());
		if ((activity.subjects == null) || (activity.subjects.size() <= 0)) {
			activity.openMajor();
			return;
		}
		activity.subjectAdapter = new SubjectListAdapter(activity.activityRef,
				activity.subjects);
		activity.subjectList.setAdapter(activity.subjectAdapter);
	}

	static void openChooseTutoring(MySubjectActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, ChooseTutoringActivty.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.page_show_in, 0);
	}

	/**
	 * The three values are stored on the application object before MainActivity starts.
	 */
	public final void saveAndOpenMain(String schoolName, String deviceToken,
			String courseName) {
		app.setSchoolName(schoolName);
		app.setDeviceToken(deviceToken);
		app.setCourseName(courseName);
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.page_show_in, R.anim.page_hide_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.body_subject_activity);

		this.activityRef = this;
		this.app = (ModelApplication) getApplicationContext();

		this.exitGuard = new DelayedTask();
		this.subjectService = new UserCourseDao();
		this.subjectList = ((ListView) findViewById(R.id.another_subject_list));
		this.nextButton = (Button) findViewById(R.id.subject_next_btn);
		this.greetingText = (TextView) findViewById(R.id.login_user_name);
		this.loginButton = (Button) findViewById(R.id.user_login);
        this.switchButton = (Button) findViewById(R.id.switch_major);
		
		updateUserInfo();
		this.nextButton.setOnClickListener(nextClickListener);
		this.loginButton.setOnClickListener(loginClickListener);
        this.switchButton.setOnClickListener(switchClickListener);
		this.subjects = this.subjectService.getUserCourses(this.app
				.getMajorId());
		// Stops onCreate here when there are no courses, so the adapter and zip dialog steps below
		// only run with at least one course.
		if ((this.subjects == null) || (this.subjects.size() <= 0)) {
			// 如果没有数据，打开MajorActivity
			openMajor();
			return;
		}
		if ((this.subjects != null) && (this.subjects.size() > 0)) {
			// 数据不为空，设置适配器
			this.subjectAdapter = new SubjectListAdapter(this.activityRef,
					this.subjects);
			this.subjectList.setAdapter(this.subjectAdapter);
		}
		if ((this.subjects != null) && (this.subjects.size() > 0)) {

			// The dialog is only offered when zip packages are waiting.
			if (ZipPackageLoader.hasZipFiles()) {
				if (alertDialog == null) {
					alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle(R.string.alert_dialog_title_tip);
					alertDialog.setButton(getString(R.string.alert_dialog_yes),
							exitPositiveListener);
					alertDialog.setButton2(
							getString(R.string.alert_dialog_no),
							exitNegativeListener);
				}
				alertDialog.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed (returns true) and goes to the double-press exit check; every other key
		// keeps the default handling.
		switch (keyCode) {
		// 如果返回按钮点击两次，退出应用程序
		case KeyEvent.KEYCODE_BACK:
			exitApp();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;

	}

	/**
	 * [退出应用程序]<BR>
	 */
	private void exitApp() {
		// 如果已经点击过一次
		if (this.exitGuard.isRunning()) {
			// 退出程序
			AppExit.exitApp(activityRef);
		} else {
			// First press: show the hint and start the guard, so a second press while it runs
			// calls AppExit.
			ToastUtil.showToast(activityRef, R.string.exit_once_more_tip);
			this.exitGuard.start();
		}
	}

	protected void onResume() {
		// Runs on every return to this screen, so a login or course change made elsewhere shows up
		// in the greeting and login button.
		updateUserInfo();
		super.onResume();
	}

}
