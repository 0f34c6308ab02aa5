/*
 * Shows the settings screen. A ViewFlipper holds five tabs: preferences, help, about and feedback.
 * onCreate loads stored preferences into checkboxes and labels before it attaches listeners. It
 * also shows the download folder size and the import path, and records whether today differs from
 * the stored version-check day. Update checks read the APPKEY manifest meta-data and run through
 * UpdateChecker with this activity's handler; showUpdateDialog and the progress helpers serve that
 * flow. The help tab fills an expandable list from two parallel lists. Touches reach a
 * GestureDetector, and a rightward fling or the back key plays the feedback panel's slide-out
 * animation. onResume refreshes the login controls.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.adapter.TreeListAdapter;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.lib.device.StorageUtil;
import com.obdera.a.analytics.UpdateChecker;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	private CheckBox imageOnlyCheckBox;
	private RelativeLayout cacheLayout;
	private TextView cacheSizeText;
	private CheckBox autoCacheCheckBox;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout checkUpdateLayout;
	private RelativeLayout versionLayout;
	private CheckBox downloadOnWifiCheckBox;
	private CheckBox autoPlayCheckBox;
	private RelativeLayout feedbackLayout;
	LinearLayout slidePanel;
	LinearLayout slideBackground;
	private Animation slideInAnimation;
	Animation slideOutAnimation;
	private Button clearButton;
	private View closeView;
	ViewFlipper viewFlipper;

	/**
	 * Holds this activity for the static helpers, which take the activity as a parameter.
	 */
	SettingActivity context;
	private TextView welcomeText;
	private Button registerButton;
	private Button loginButton;
	private Button logoutButton;
	ModelApplication app;

	TextView tabVideoText;
	TextView tabAudioText;
	TextView tabSettingsText;
	TextView tabHelpText;
	TextView tabAboutText;

	// 使用说明
	ExpandableListView helpList;

	/**
	 * helpGroups and helpChildren are parallel: entry i of helpChildren is the child list of group
	 * i.
	 */
	TreeListAdapter helpAdapter;
	List helpGroups;
	List helpChildren;

	// 意见反馈
	EditText feedbackContent;
	Button sendButton;
	EditText feedbackInput;

	String pendingTitle;
	String pendingMessage;
	AlertDialog alertDialog;
	ProgressDialog progressDialog; // 线程等待1
	Handler handler;
	/**
	 * Built in onCreate only after handler exists, because it is given context and handler.
	 */
	UpdateChecker updateManager;
	private long cacheSize;
	public TextView progressText;

	// 下载配置
	private TextView downloadPathText;
	TextView downloadTypeText;

	// 上传配置。
	private TextView zipPathText;

	// 播放配置。
	/** 播放模式 */
	TextView playTypeText;
	/** 更新检查 */
	public Button helpButton;
	/** 下载状态显示 */
	public ProgressBar progressBar;
	public TextView progressLabel;
	/** 更新检查对话框 */
	AlertDialog confirmDialog;
	public CharSequence dialogMessage;
	private GestureDetector gestureDetector;
	/**
	 * True only when onCreate runs on a calendar day other than the stored version-check day.
	 */
	boolean dateChanged = false;

	/**
	 * Built when the field is initialised, with this activity, so showUpdateDialog can use them at
	 * any time after construction.
	 */
	DialogInterface.OnClickListener positiveListener = new SettingLogoutConfirmListener(this);
	DialogInterface.OnClickListener negativeListener = new SettingDialogCancelListener(this);
	private DialogInterface.OnClickListener dismissListener = new DialogCancelListener(this);

	/**
	 * If no SD card is mounted, or the folder does not exist, the size stays 0 and the screen
	 * shows "0M". With no SD card the download text is formatted with an empty path. The
	 * external-storage default path is passed to getDownloadPath.
	 */
	private void refreshCacheInfo() {
		String path = "";
		cacheSize = 0;

		if (StorageUtil.isSdCardMounted()) {
			path = AppPreferences.getInstance().getDownloadPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "chinalawedu/download");
			if (new File(path).exists()) {
				// 用共享库取缓存下载路径的大小
				cacheSize = StorageUtil.getFolderSize(path);
			}
		}

		cacheSizeText.setText(cacheSize + "M");
		downloadPathText.setText(getString(R.string.download_text, path));
	}

	/**
	 * The dialog is built once and cached, so later calls show the first message even if a new one
	 * is given. A null message leaves the dialog with no body. It is not cancelable, so only its
	 * two buttons close it.
	 */
	static void showUpdateDialog(SettingActivity activity, CharSequence message) {
		if (activity.confirmDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.update_title);
			if (message != null) {
				builder.setMessage(Html.fromHtml(message.toString()));
			}
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.update_now, activity.positiveListener);
			builder.setNegativeButton(R.string.cancel, activity.negativeListener);
			activity.confirmDialog = builder.create();
		}
		activity.confirmDialog.show();
	}

	/**
	 * Each call replaces the field, and dismissProgress cancels only the dialog held there.
	 */
	static void showProgressDialog(SettingActivity activity, String message) {
		activity.progressDialog = DialogUtils.createProgressDialog(activity.context, message);
		activity.progressDialog.show();
	}

	/**
	 * Adds the group title and its child list together, which keeps the two lists index-aligned.
	 */
	private void addGroup(String text, String[] contents) {
		helpGroups.add(text);
		List child = new ArrayList();
		for (String content : contents) {
			child.add(content);
		}
		helpChildren.add(child);
	}

	/**
	 * Creates the import folder when missing; the mkdirs result is not checked. Without an SD card
	 * the path shown is empty.
	 */
	private void refreshZipPath() {
		String path = "";
		if (StorageUtil.isSdCardMounted()) {
			path = AppPreferences.getInstance().getImportPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "chinalawedu/zip");
			if (!new File(path).exists()) {
				new File(path).mkdirs();
			}

		}
		zipPathText.setText(getString(R.string.upload_text, path));
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * Returns an empty string if the package info cannot be read.
	 */
	final String getVersionName() {
		String version = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * An empty or absent APPKEY closes the progress dialog and shows an error toast. Any exception
	 * is only printed, including a NullPointerException when the manifest has no meta-data bundle.
	 */
	static void startUpdateCheck(SettingActivity activity) {
		try {
			// 从清单的 meta-data 中读取应用标识
			String appKey = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("APPKEY");
			if (StringUtil.isNotEmpty(appKey)) {
				activity.updateManager.checkUpdate(appKey);
			} else {
				activity.dismissProgress();
				ToastUtil.showToast(activity.context, "更新出错");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the adapter already on the list and only notifies it of changes; the first call
	 * creates one over the two help lists. The cast expects any existing adapter to be a
	 * TreeListAdapter.
	 */
	static void refreshHelpList(SettingActivity activity) {
		activity.helpAdapter = (TreeListAdapter) activity.helpList.getExpandableListAdapter();
		if (activity.helpAdapter == null) {
			activity.helpAdapter = new TreeListAdapter(activity, activity.helpGroups, activity.helpChildren);
			activity.helpList.setAdapter(activity.helpAdapter);
		} else {
			activity.helpAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// 下载路径返回
		case 0: {
			refreshCacheInfo();
			break;
		}
		// 上传路径返回
		case 1: {
			refreshZipPath();
			break;
		}
		default: {
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ios_setting_main);
		context = this;

		this.app = (ModelApplication) getApplicationContext();
		// Both lists must exist before addGroup appends to them.
		helpGroups = new ArrayList();
		helpChildren = new ArrayList();
		String help = getString(R.string.help_text);
		addGroup("使用说明", new String[] { this.getString(R.string.usage_text) });
		addGroup("常见问题", new String[] { help });

		// Both dispatchTouchEvent and onTouch use the detector, so it must exist before any touch
		// arrives.
		gestureDetector = new GestureDetector(this);
		Date date = new Date();
		// Formats today as year-month-day. If the stored day differs, today is stored and
		// dateChanged is true; a second opening on the same day gives false.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat simpleDateFormat = sdf;
		String day = simpleDateFormat.format(date);
		if (day.equals(com.obdera.chinalawedu.pad.app.prefs.AppPreferences.getInstance().getVersionCheckDay())) {
			dateChanged = false;
		} else {
			com.obdera.chinalawedu.pad.app.prefs.AppPreferences.getInstance().setVersionCheckDay(day);
			dateChanged = true;
		}

		tabVideoText = (TextView) findViewById(R.id.setting_main_video_tab);
		tabSettingsText = (TextView) findViewById(R.id.setting_main_setting_tab);
		tabHelpText = (TextView) findViewById(R.id.setting_main_help_tab);
		tabAboutText = (TextView) findViewById(R.id.setting_main_about_tab);
		tabAudioText = (TextView) findViewById(R.id.setting_main_audio_tab);
		viewFlipper = (ViewFlipper) findViewById(R.id.setting_viewFlipper);
		viewFlipper.setOnTouchListener(this);
		// The first tab starts highlighted.
		tabVideoText.setBackgroundResource(R.color.setting_down);

		imageOnlyCheckBox = (CheckBox) findViewById(R.id.settings_image_only_checkbox);
		cacheLayout = (RelativeLayout) findViewById(R.id.settings_account_cache_layout);
		cacheSizeText = (TextView) findViewById(R.id.settings_account_cache_text);
		autoCacheCheckBox = (CheckBox) findViewById(R.id.settings_account_cache_checkbox);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.settings_account_clear_cache_layout);
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.settings_account_check_update_layout);
		versionLayout = (RelativeLayout) findViewById(R.id.about_version_layout);
		downloadPathText = (TextView) findViewById(R.id.setting_download_path_text);
		zipPathText = (TextView) findViewById(R.id.setting_path_upload_text);
		playTypeText = (TextView) findViewById(R.id.settings_account_play_mode_text);
		downloadTypeText = (TextView) findViewById(R.id.settings_account_cache_mode_text);
		helpList = (ExpandableListView) findViewById(R.id.help_text_view);
		feedbackContent = (EditText) findViewById(R.id.setting_feedback_content);
		feedbackContent.setFocusable(true);
		feedbackInput = (EditText) findViewById(R.id.setting_feedback_input);
		sendButton = (Button) findViewById(R.id.setting_feedback_send_button);
		feedbackContent.clearFocus();
		welcomeText = (TextView) findViewById(R.id.settings_account_welcome_text);
		logoutButton = (Button) findViewById(R.id.settings_account_logout_text);
		loginButton = (Button) findViewById(R.id.settings_account_login_text);
		registerButton = (Button) findViewById(R.id.settings_account_register_text);
		clearButton = (Button) findViewById(R.id.clear_button);
		slideBackground = (LinearLayout) findViewById(R.id.settings_feedback_panel);
		closeView = findViewById(R.id.setting_feedback_close);
		slidePanel = (LinearLayout) findViewById(R.id.setting_feedback_slide_panel);
		slidePanel.setOnTouchListener(this);
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.feedback_slide_in);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.feedback_slide_out);
		downloadOnWifiCheckBox = (CheckBox) findViewById(R.id.settings_video_download_checkbox);
		autoPlayCheckBox = (CheckBox) findViewById(R.id.play_video_isType);
		feedbackLayout = (RelativeLayout) findViewById(R.id.settings_font_set_layer);
		progressText = (TextView) findViewById(R.id.settings_account_font_set_text);
		progressBar = (ProgressBar) findViewById(R.id.help_progress_bar);
		progressLabel = (TextView) findViewById(R.id.help_progress_label);
		helpButton = (Button) findViewById(R.id.help_button);
		slideInAnimation.setAnimationListener(new AnimationEndResetListener(this));
		slideOutAnimation.setAnimationListener(new AnimationFinishListener(this));
		handler = new SettingHandler(this);

		// The feedback panel slides in as soon as the screen is created.
		slidePanel.setAnimation(slideInAnimation);
		slideInAnimation.startNow();
		// Checkbox states are set before their change listeners are attached at the end of
		// onCreate, so these calls do not fire the listeners.
		if (com.obdera.chinalawedu.pad.app.prefs.AppPreferences.getInstance().isPlayCheck()) {
			imageOnlyCheckBox.setChecked(true);
		} else {
			imageOnlyCheckBox.setChecked(false);
		}

		if (com.obdera.chinalawedu.pad.app.prefs.AppPreferences.getInstance().isDownloadCheck()) {

			autoCacheCheckBox.setChecked(true);
		} else {

			autoCacheCheckBox.setChecked(false);
		}
		// getMediaCheck sets downloadTypeText and getDownloadMediaCheck sets playTypeText. 0 shows
		// "视频" and any other value shows "音频".
		if (com.obdera.chinalawedu.pad.app.prefs.AppPreferences.getInstance().getMediaCheck() == 0) {
			downloadTypeText.setText("视频");
		} else {
			downloadTypeText.setText("音频");
		}
		if (com.obdera.chinalawedu.pad.app.prefs.AppPreferences.getInstance().getDownloadMediaCheck() == 0) {
			playTypeText.setText("视频");
		} else {
			playTypeText.setText("音频");
		}

		// Same login-dependent layout as onResume, which runs right after onCreate and sets the
		// welcome text visible again.
		if (app.isLoggedInFlag()) {
			welcomeText.setText("您好：" + app.getUserName());
			logoutButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
		} else {
			welcomeText.setVisibility(View.GONE);
			logoutButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
		}
		// A literal "1".equals check means a null or any other value leaves the box unchecked.
		String downloadWifiCheck = com.obdera.chinalawedu.pad.app.prefs.AppPreferences.getInstance().getDownloadVideoType();
		if ("1".equals(downloadWifiCheck)) {
			downloadOnWifiCheckBox.setChecked(true);
		} else {

			downloadOnWifiCheckBox.setChecked(false);
		}
		String playWifiCheck = com.obdera.chinalawedu.pad.app.prefs.AppPreferences.getInstance().getPlayVideoType();
		if ("1".equals(playWifiCheck)) {
			autoPlayCheckBox.setChecked(true);
		} else {

			autoPlayCheckBox.setChecked(false);
		}

		// Values 0 to 3 map to 小, 中, 大 and 超大; any other value leaves the layout's own text.
		int sizeType = com.obdera.chinalawedu.pad.app.prefs.AppPreferences.getInstance().getPaperTextSize();
		if (0 == sizeType) {
			progressText.setText("小");
		}
		if (1 == sizeType) {
			progressText.setText("中");
		}
		if (2 == sizeType) {
			progressText.setText("大");
		}
		if (3 == sizeType) {
			progressText.setText("超大");
		}

		updateManager = new UpdateChecker(context, handler);

		// Both labels need the views above, so they are filled only after every findViewById.
		refreshCacheInfo();
		refreshZipPath();
		closeView.setOnClickListener(new FeedbackPanelClickListener(this));
		clearButton.setOnClickListener(new FeedbackPanelResetListener(this));
		tabVideoText.setOnClickListener(new SettingTabFirstClickListener(this));
		tabAudioText.setOnClickListener(new SettingTabSecondClickListener(this));
		helpButton.setOnClickListener(new UpdateCheckClickListener(this));
		tabSettingsText.setOnClickListener(new SettingTabTwoListener(this));
		tabHelpText.setOnClickListener(new SettingTabThreeListener(this));
		tabAboutText.setOnClickListener(new SettingTabFourListener(this));
		sendButton.setOnClickListener(new SettingFeedbackSubmitListener(this));
		registerButton.setOnClickListener(new SettingRegisterListener(this));
		loginButton.setOnClickListener(new SettingLoginListener(this));
		logoutButton.setOnClickListener(new SettingLogoutListener(this));
		// Attached last, after every checkbox has its stored state.
		imageOnlyCheckBox.setOnCheckedChangeListener(new SettingDownloadToggleListener(this));
		feedbackLayout.setOnClickListener(new SettingFontSizeClickListener(this));
		cacheLayout.setOnClickListener(new SettingPlayModeClickListener(this));
		autoCacheCheckBox.setOnCheckedChangeListener(new SettingCacheToggleListener(this));
		clearCacheLayout.setOnClickListener(new SettingDownloadModeClickListener(this));
		checkUpdateLayout.setOnClickListener(new DownloadPathClickListener(this));
		versionLayout.setOnClickListener(new ImportPathClickListener(this));
		autoPlayCheckBox.setOnCheckedChangeListener(new AutoPlaySwitchListener(this));
		downloadOnWifiCheckBox.setOnCheckedChangeListener(new CacheSwitchListener(this));
	}

	@Override
	protected void onDestroy() {
		Log.e("scc", "onDestroy");

		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e0, MotionEvent e1, float arg2, float arg3) {
		if (e1.getX() - e0.getX() > 200) {
			slideBackground.setBackgroundResource(R.color.trans);
			slidePanel.setAnimation(slideOutAnimation);
			slideOutAnimation.startNow();
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			slideBackground.setBackgroundResource(R.color.trans);
			slidePanel.setAnimation(slideOutAnimation);
			slideOutAnimation.startNow();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (app.isLoggedInFlag()) {
			welcomeText.setText("您好：" + app.getUserName());
			welcomeText.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
		} else {
			welcomeText.setVisibility(View.GONE);
			logoutButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
