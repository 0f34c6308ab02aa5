/*
 * Home screen for one course: it shows the cover and title, today's and total study figures, exam
 * counts and pass percentage, the list of course videos, and a slide-up panel listing course
 * groups under two tabs. onCreate reads the figures from local DAOs, shows a progress dialog,
 * starts a DataFetchThread that reports to MainHandler, and posts message 17 to arrive 10 seconds
 * later. The static helpers take the activity as an argument and work directly on its
 * package-visible fields. The fields course, videos and currentIndex hold the shared playback
 * state: loadVideos fills videos for course, locateLastVideo sets currentIndex, and playVideo
 * passes both to Player. When the network is up, video data is requested through CourseDetailTask;
 * otherwise it is read from the local database, and onRestart always reloads from there.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.app.service.CwareDao;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.LoginActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;
import com.obdera.chinalawedu.pad.course.adapter.CourseTreeAdapter;
import com.obdera.chinalawedu.pad.course.adapter.CourseListAdapter;
import com.obdera.chinalawedu.pad.course.playback.CourseInfo;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.chinalawedu.pad.course.database.CourseVideoDao;
import com.obdera.chinalawedu.pad.course.database.DownloadDao;
import com.obdera.chinalawedu.pad.course.database.HistoryDao;
import com.obdera.chinalawedu.pad.course.fetch.CourseDetailTask;
import com.obdera.chinalawedu.pad.course.sync.DataFetchThread;
import com.obdera.chinalawedu.pad.download.ui.DownLoadListActivity;
import com.obdera.chinalawedu.pad.exam.data.QuestionDao;
import com.obdera.chinalawedu.pad.player.playback.PlaybackController;
import com.obdera.chinalawedu.pad.player.ui.Player;
import com.obdera.chinalawedu.pad.shopping.ui.ElectiveCenterActivity;
import com.obdera.crypto.Md5Util;
import com.obdera.image.loader.ImageLoader;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 播放首页，浏览已下载视频，跳转至播放页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/** 目录 **/
	ListView videoList;
	/** 列表 **/
	ListView groupList;
	View downloadPanel;
	ProgressBar loadingBar;
	TextView titleText;
	TextView firstTab, secondTab;
	/**
	 * Chooses which group showGroups binds to groupList: firstGroup when true, secondGroup when
	 * false.
	 */
	boolean showFirstGroup = true;
	private View emptyView;
	Handler handler;
	View sortBar;
	ModelApplication app;
	CwareDao cwareDao;
	/**
	 * Raw list passed to Player and CourseTreeAdapter; locateLastVideo only looks at items that
	 * are PlaybackState instances and skips the rest.
	 */
	private ArrayList videos;
	/**
	 * Index into videos that the play and resume buttons use; it starts at 1, and only a value
	 * above 0 allows playback from onClick.
	 */
	int currentIndex = 1;
	/** 当前课程 **/
	CourseInfo course;
	/**
	 * Same object as this, assigned in onCreate and used as the Context for dialogs, toasts and
	 * adapters.
	 */
	MainActivity context;
	CourseListAdapter listAdapter;
	AlertDialog purchaseDialog;
	AlertDialog hintDialog;
	private ProgressDialog progressDialog;
	private CourseTreeAdapter videoAdapter;
	private Button accountButton, authButton;
	private Button resumeButton, downloadButton, menuButton;
	private TextView closeText;
	private View playLayout;
	private ImageView playImage;
	ImageView coverImage;
	private QuestionDao examService;
	CourseVideoDao courseDao;
	private int studiedCount = 0, passedCount, examCount, examPassCount;
	private TextView studiedText, passedText, examText, percentText;
	private TextView validityText;
	private HistoryDao courseStore;
	DownloadDao videoRecordDao;

	/** 视频列表的点击事件 **/
	private AdapterView.OnItemClickListener videoItemListener = new MainItemClickListener(
			this);
	/** 购买提示框内，暂不 **/
	DialogInterface.OnClickListener laterListener = new MainDismissClickListener(this);
	/** 购买提示框内，点击立即购买 **/
	DialogInterface.OnClickListener buyListener = new MainConfirmClickListener(this);
	/** 到期提示框的确认按钮 **/
	DialogInterface.OnClickListener loginListener = new MainActivateClickListener(this);
	/** 到期提示框的取消按钮 **/
	DialogInterface.OnClickListener cancelListener = new MainCloseDialogListener(this);
	/** 分组列表的点击事件 **/
	private AdapterView.OnItemClickListener resourceItemListener = new MainCourseItemClickListener(
			this);
	/**
	 * Stays null until showGroups first runs, which is how showGroups knows the groups have not
	 * been built yet.
	 */
	ArrayList firstGroup;
	ArrayList secondGroup;
	ArrayList groupNames;
	/** 视频列表的滚动事件 **/
	AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	/** 显示到期提示框 **/
	static void showExpiredDialog(MainActivity activity) {
		// The dialog is built on the first call and reused afterwards, so both buttons keep the
		// listeners captured at that time.
		if (activity.purchaseDialog == null) {
			activity.purchaseDialog = new AlertDialog.Builder(activity).create();
			activity.purchaseDialog.setTitle(R.string.expired_title);
			activity.purchaseDialog.setButton(activity.getString(R.string.activate),
					activity.loginListener);
			activity.purchaseDialog.setButton2(activity.getString(R.string.close),
					activity.cancelListener);
		}
		activity.purchaseDialog.show();
	}

	/**
	 * 根据课程名称获得课程信息
	 * 
	 * @param courseName
	 */
	private CourseInfo findCourseByName(String courseName) {
		// Searches only within the course id held by the application, so the same name under
		// another course is not matched.
		String courseId = app.getCourseId();
		return cwareDao.queryCwareDetail(courseName, courseId);
	}

	private void refreshUserInfo() {
		// With isFirstLogin false the button shows the surface_auth text, the account button is
		// visible and the school name is shown; otherwise the open_auth text is shown, the account
		// button is hidden and the course name is shown.
		if (!app.isFirstLogin()) {
			authButton.setText(R.string.surface_auth);
			accountButton.setVisibility(View.VISIBLE);
			validityText
					.setText(app.getSchoolName() + getString(R.string.SCHOOL));
		} else {
			authButton.setText(R.string.open_auth);
			accountButton.setVisibility(View.GONE);
			validityText.setText(app.getCourseName()
					+ getString(R.string.SCHOOL));
		}
	}

	/**
	 * 播放指定视频
	 */
	void playVideo(int index) {
		// Does nothing until both a course and its video list are loaded; Player receives the
		// index plus the whole list, so the index must refer to a position in that same list.
		if (course != null && videos != null) {
			Intent intent = new Intent(this, Player.class);
			Bundle bundle = new Bundle();
			bundle.putInt("index", index);
			bundle.putString("cwID", course.getCwId());
			bundle.putString("boardid", course.getBoardId());
			bundle.putString("cwareID", course.getCwareId());
			bundle.putString("cName", course.getCwareName());
			bundle.putString("cwareUrl", course.getCwareUrl());
			bundle.putSerializable("videos", videos);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/** 课程教室图像显示 **/
	public static void showCoverBitmap(ImageView image, Bitmap bitmap) {
		if (bitmap != null) {
			// Stores height/width on the view, so a 600x300 (w x h) bitmap gives 0.5; if the view
			// is not a HistoryImageView the cast throws before setImageBitmap, and the view keeps
			// its old image.
			try {
				((HistoryImageView) image).aspectRatio = (float) bitmap
						.getHeight() / (float) bitmap.getWidth();
				image.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void showCoverDrawable(ImageView image, Drawable bitmap) {
		if (bitmap != null) {
			// Same ratio rule as showCoverBitmap, but it uses the drawable's intrinsic size.
			try {
				((HistoryImageView) image).aspectRatio = (float) bitmap
						.getIntrinsicHeight()
						/ (float) bitmap.getIntrinsicWidth();
				image.setImageDrawable(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 按年份分组显示课程列表，并切换分组标签 **/
	static void showGroups(MainActivity activity, HashMap map) {
		// The groups are built only once from the map; later calls skip this block and only rebind
		// the adapter and refresh the tabs.
		if (activity.firstGroup == null) {
			activity.groupNames = new ArrayList<>();
			activity.firstGroup = new ArrayList<>();
			activity.secondGroup = new ArrayList<>();
			if (map != null) {
				// HashMap key order is not defined, so the tab order is fixed by name below.
				for (String name : (Set<String>) map.keySet()) {
					ArrayList list = (ArrayList) map.get(name);
					// Groups whose list is null or empty are left out and take no tab.
					if (list != null && list.size() > 0) {
						activity.groupNames.add(name);
						// Only the first and second non-empty lists are kept; a third name is
						// still added to groupNames but its list is dropped.
						if (activity.groupNames.size() == 1) {
							activity.firstGroup = list;
						}
						if (activity.groupNames.size() == 2) {
							activity.secondGroup = list;
						}
					}
				}
				// The reorder runs only when exactly two non-empty groups exist; for example, with
				// names A then B, A.compareTo(B) is below 0, so the lists and names swap and B
				// takes the first tab.
				if (activity.groupNames != null && activity.groupNames.size() == 2) {
					String firstName = (String) activity.groupNames.get(0);
					String secondName = (String) activity.groupNames.get(1);
					// 名称较大的分组排在前面
					if (firstName.compareTo(secondName) < 0) {
						new ArrayList<>();
						ArrayList list = activity.firstGroup;
						activity.firstGroup = activity.secondGroup;
						activity.secondGroup = list;
						activity.groupNames.clear();
						activity.groupNames.add(secondName);
						activity.groupNames.add(firstName);
					}
				}
			}
		}
		// If the chosen group is empty or null, the adapter already on groupList stays in place.
		if (activity.showFirstGroup) {
			if (activity.firstGroup != null && activity.firstGroup.size() > 0) {
				activity.listAdapter = new CourseListAdapter(activity.context,
						activity.firstGroup, activity.groupList);
				activity.groupList.setAdapter(activity.listAdapter);
			}
		} else if (activity.secondGroup != null && activity.secondGroup.size() > 0) {
			activity.listAdapter = new CourseListAdapter(activity.context,
					activity.secondGroup, activity.groupList);
			activity.groupList.setAdapter(activity.listAdapter);
		}
		if (activity.groupNames != null) {
			int size = activity.groupNames.size();
			// With zero or one group the tab bar is hidden; with two or more, the first two names
			// label the tabs and both tabs return to their unselected backgrounds.
			if (size <= 1) {
				activity.sortBar.setVisibility(View.GONE);
			} else if (size > 1) {
				activity.sortBar.setVisibility(View.VISIBLE);
				activity.firstTab.setText((CharSequence) activity.groupNames.get(0));
				activity.secondTab.setText((CharSequence) activity.groupNames.get(1));
				activity.firstTab.setBackgroundResource(R.drawable.tag_r);
				activity.secondTab.setBackgroundResource(R.drawable.tag_l);
			}
		}
	}

	private void loadStudyStats() {
		String courseID = app.getCourseId();
		// With an empty course id the four counters keep their previous values (studiedCount
		// starts at 0, the others at the int default of 0).
		if (StringUtil.isNotEmpty(courseID)) {
			studiedCount = courseDao.getTodayStudyTime(courseID,
					app.getMajorId());
			passedCount = courseDao.getTotalPlayTime(courseID, app.getMajorId());
			examCount = examService.countAnswered(courseID, app.getMajorId());
			examPassCount = examService
					.countCorrect(courseID, app.getMajorId());
		}
	}

	private void updateStatTexts() {
		// update stats
		if (studiedCount >= 0) {
			passedText.setText("" + passedCount);
		}
		if (passedCount >= 0) {
			studiedText.setText("" + studiedCount);
		}
		if (examCount >= 0) {
			examText.setText("" + examCount);
		}
		// The percentage is truncated, not rounded: 7 correct of 9 answered gives 77.77..., which
		// becomes 77; when either count is 0, "0" is shown.
		if (examCount > 0 && examPassCount > 0) {
			String percent = new StringBuilder().append(
					(int) ((float) examPassCount / (float) examCount * 100.0f))
					.toString();
			percentText.setText(percent);
		} else {
			percentText.setText("0");
		}

	}

	/** 标记上次播放到的视频 **/
	final void locateLastVideo() {
		// Requires course to be set, since getCwareId() is called on it.
		PlaybackState history = courseDao.getLastHistory(app.getMajorId(),
				course.getCwareId());
		// The resume button is shown whenever any history exists, even if no item in videos
		// matches it.
		if (history != null) {
			resumeButton.setVisibility(View.VISIBLE);
			if (videos != null) {
				int count = videos.size();
				for (int i = 0; i < count; i++) {
					Object item = videos.get(i);
					if (item instanceof PlaybackState) {
						PlaybackState state = (PlaybackState) item;
						// The first item whose course title equals the history's title wins; if
						// none matches, currentIndex keeps its earlier value.
						if (history.getCourseTitle().equals(
								state.getCourseTitle())) {
							currentIndex = i;
							break;
						}
					}
				}
			}
		} else {
			resumeButton.setVisibility(View.GONE);
		}
	}

	/** 显示加载进度框 **/
	final void showLoading() {
		// An already visible dialog is reused and only gets its text updated, so repeated calls
		// never stack dialogs.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(getString(R.string.tips_loading));
		} else {
			progressDialog = DialogUtils.createProgressDialog(context,
					getString(R.string.tips_loading));
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/** 显示购买提示框 **/
	static void showBuyDialog(MainActivity activity) {
		// The positive slot holds "not now" and the negative slot holds "buy now"; the dialog is
		// rebuilt on every call and replaces hintDialog.
		AlertDialog.Builder builder = DialogUtils.createAlertBuilder(activity.context,
				"提示", activity.getString(R.string.buy_tip));
		builder.setPositiveButton("暂不", activity.laterListener);
		builder.setNegativeButton("立即购买", activity.buyListener);
		activity.hintDialog = builder.create();
		activity.hintDialog.show();
	}

	/** 隐藏加载进度框 **/
	final void hideLoading() {
		// Clearing the field makes the next showLoading create a new dialog rather than reuse a
		// cancelled one.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	final void loadVideos() {
		if (course != null) {
			// With no course, videos keeps its earlier contents.
			videos = courseDao.queryAllVideos(course.getCwareId(), AppConstants.appKey,
					app.getMajorId());
		}
	}

	final void showVideoList() {
		emptyView.setVisibility(View.GONE);
		videoList.setVisibility(View.VISIBLE);
	}

	/** 进入选课中心 **/
	static void openElectiveCenter(MainActivity activity) {
		activity.startActivity(new Intent(activity.context, ElectiveCenterActivity.class));
	}

	final void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		videoList.setVisibility(View.GONE);
	}

	final void refreshVideoList() { // 适配listview
		// A null list switches to the empty view; a non-null but empty list still shows the list
		// view.
		if (videos != null) {
			showVideoList();
			videoAdapter = new CourseTreeAdapter(this, videos,
					app.isFirstLogin());
			videoList.setAdapter(videoAdapter);
		} else {
			showEmptyView();
		}
	}

	final void openLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		Bundle bundle = new Bundle();
		// canBack is passed to LoginActivity, and the request code 0 is matched in
		// onActivityResult.
		bundle.putBoolean("canBack", true);
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 0);  // 登陆 有返回按键
	}

	/** 打开下载列表 **/
	private void openDownloadList() {
		// The extras go to DownLoadListActivity under lower-case keys (cwareurl, cwid), which
		// differ from the keys passed to Player.
		if (course != null) {
			Intent intent = new Intent(this, DownLoadListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("classTitle", course.getCwareName());
			bundle.putString("cwareID", course.getCwareId());
			bundle.putString("cwareurl", course.getCwareUrl());
			bundle.putString("cwid", course.getCwId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/** 显示当前课程的封面和名称 **/
	static void showCourseInfo(MainActivity activity) {
		if (activity.course != null) {
			if (activity.course != null) {
				// If loadBitmap hands back no bitmap at once, the default classroom drawable is
				// shown in its place.
				Bitmap bitmap = ImageLoader.loadBitmap(activity.course.getCwareImg(),
						"courseapp/image", new MainImageLoadCallback(activity));
				if (bitmap != null) {
					showCoverBitmap(activity.coverImage, bitmap);
				} else {
					showCoverDrawable(activity.coverImage, activity.getResources()
							.getDrawable(R.drawable.classroom_main));
				}
			}
			if (activity.course != null) {
				activity.titleText.setText(activity.course.getCwareName());
			}
		}
	}

	/** 有网络时请求课程视频数据，否则加载本地数据 **/
	static void requestCourseData(MainActivity activity) {
		// Online, the video list comes from a CourseDetailTask whose result goes to handler;
		// offline, it is read from the local database right away.
		if (NetworkUtil.isNetworkAvailable(activity.context)) {
			if (activity.course != null) {
				activity.showLoading();
				Map map = new HashMap<>();
				String time = DateUtil.format(new Date());
				// The key is an MD5 of a fixed prefix followed by the formatted current time, and
				// Ptime carries that same time string.
				map.put("Pkey", Md5Util.md5HexNoPad("YOUR_PKEY_SECRET" + time));
				map.put("Ptime", time);
				map.put("classid", activity.course.getCwId());
				map.put("sid", activity.app.getSubjectName());
				map.put("type", "0");
				// A first login sends GetType 2 together with the user name; any other login sends
				// GetType 1 and no user name.
				if (activity.app.isFirstLogin()) {
					map.put("GetType", "2");
					map.put("UserName", ModelApplication.getUserName());
				} else {
					map.put("GetType", "1");
				}
				Handler handler = activity.handler;
				new CourseDetailTask(handler).execute(new Map[]{map});
			}
		} else {
			// Order matters: videos must be loaded before the adapter is built and before
			// locateLastVideo searches them.
			activity.loadVideos();
			activity.refreshVideoList();
			activity.locateLastVideo();
		}
	}

	/** 确定当前课程，找不到时关闭页面 **/
	static void loadCurrentCourse(MainActivity activity) {
		// Fallback order: the last studied courseware, then the name under "first" from the
		// recent-years map, then the name under "second", then one fixed name; the first non-null
		// result is kept.
		activity.course = activity.courseDao.queryLastCware(activity.app.getMajorId(),
				activity.app.getCourseId());
		HashMap map = activity.cwareDao.queryRecentYears(activity.app.getCourseId());
		if (activity.course == null && map != null && map.get("first") != null) {
			activity.course = activity.findCourseByName((String) map.get("first"));
		}
		if (activity.course == null && map != null && map.get("second") != null) {
			activity.course = activity.findCourseByName((String) map.get("second"));
		}
		if (activity.course == null) {
			activity.course = activity.findCourseByName("2013年");
		}
		// With no course found the activity closes, so later code that reads course does not run
		// against null for this screen.
		if (activity.course == null) {
			ToastUtil.showToast(activity.context, R.string.no_course);
			activity.finish();
		} else if (activity.listAdapter != null) {
			activity.listAdapter.setSelectedKey(activity.course.getCwareId());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from openLogin; a result code of 0 refreshes the auth button and
		// the validity text.
		if (requestCode == 0 && resultCode == 0) {
			refreshUserInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.play_ll:
		case R.id.resume_button:
		case R.id.play_image:
			// 播放上次观看的视频
			MobclickAgent.onEvent(context, "103");
			// Downloaded videos play without any network check; otherwise a network is required,
			// and on a non-wifi network playback proceeds only when AppPreferences.isPlayCheck()
			// is false.
			if (course != null && currentIndex > 0 && videos != null) {
				PlaybackController controller = new PlaybackController(
						currentIndex, videos);
				// The title used for the download lookup comes from a PlaybackController built on
				// currentIndex and the whole list; -1 means no download record.
				if (videoRecordDao.getDownloadType(course.getCwareId(),
						controller.getTitle()) != -1) {
					playVideo(currentIndex);
					break;
				}
				if (NetworkUtil.isNetworkAvailable(context)) { // 是否有网络连接
					if (NetworkUtil.isWifiConnected(context)) { // 是否是wifi网络
						playVideo(currentIndex);
					} else {
						AppPreferences.getInstance();
						if (!AppPreferences.isPlayCheck()) {
							playVideo(currentIndex);
						} else {
							ToastUtil.showToast(context, "请修改播放网络设置");
						}
					}
				} else {
					ToastUtil.showToast(context, "请连接网络");
				}
			}
			break;
		case R.id.remove_history:
			MobclickAgent.onEvent(context, "104");
			intent = new Intent(this, HistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.new_course:
			// 课件更新
			MobclickAgent.onEvent(context, "105");
			intent = new Intent(context, NewCourseActivity.class);
			startActivity(intent);
			break;
		case R.id.title_top:
			// 下载列表
			MobclickAgent.onEvent(context, "106");
			openDownloadList();
			break;
		// Switches to the second group and gives both tabs their selected backgrounds; course must
		// be non-null because its id marks the selected row.
		case R.id.list_button:
			MobclickAgent.onEvent(context, "113");
			if (secondGroup != null && secondGroup.size() > 0) {
				secondTab.setBackgroundResource(R.drawable.tag_l_selected);
				firstTab.setBackgroundResource(R.drawable.tag_r_selected);
				listAdapter = new CourseListAdapter(context, secondGroup,
						groupList);
				listAdapter.setSelectedKey(course.getCwareId());
				groupList.setAdapter(listAdapter);
			} else {
				ToastUtil.showToast(context, R.string.tip_no_info);
			}
			break;
		case R.id.download_list:
			// 下载列表
			MobclickAgent.onEvent(context, "106");
			openDownloadList();
			break;
		// The panel slides up each time, and pending message 17 is cancelled; groups are fetched
		// again only when groupList has no adapter or an empty one.
		case R.id.study_button:
			downloadPanel.setVisibility(View.VISIBLE);
			downloadPanel.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_up_in));
			handler.removeMessages(17);
			if (groupList.getAdapter() != null && groupList.getAdapter().getCount() != 0) {
				break;
			}
			loadingBar.setVisibility(View.VISIBLE);
			new DataFetchThread(handler, context, app.isFirstLogin(),
					app.getCourseId(), app.getMajorId()).start();
			break;
		case R.id.close_tips:
			// 关闭tips
			MobclickAgent.onEvent(context, "107");
			downloadPanel.setVisibility(View.GONE);
			downloadPanel.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_down_out));
			break;
		case R.id.study_list:
			MobclickAgent.onEvent(context, "112");
			if (firstGroup != null && firstGroup.size() > 0) {
				secondTab.setBackgroundResource(R.drawable.tag_l);
				firstTab.setBackgroundResource(R.drawable.tag_r);
				listAdapter = new CourseListAdapter(context, firstGroup,
						groupList);
				listAdapter.setSelectedKey(course.getCwareId());
				groupList.setAdapter(listAdapter);
				break;
			}
			ToastUtil.showToast(context, R.string.tip_no_info);
			break;
		case R.id.surface_auth:
			// Resets the application's page index and finishes this screen; the transition is
			// applied to the parent activity, so this screen must be hosted inside another
			// activity.
			app.pageIndex = 0;
			if (com.obdera.chinalawedu.pad.app.ui.MainActivity.isFromSplash) {
				intent = new Intent(this, MySubjectActivity.class);
				startActivity(intent);
			}
			context.finish();
			// 切换左右进入效果
			context.getParent().overridePendingTransition(0,
					R.anim.slide_right_in);
			break;
		case R.id.open_auth:
			// 登陆
			MobclickAgent.onEvent(context, "101");
			// A logged-in user with isFirstLogin false goes to the elective center, a logged-in
			// first-login user gets no action, and a user who is not logged in sees a toast and
			// then the login screen.
			if (app.isLoggedIn()) {
				if (!app.isFirstLogin()) {
					intent = new Intent(context, ElectiveCenterActivity.class);
					startActivity(intent);
				}
				break;
			}
			ToastUtil.showToast(MainActivity.this, R.string.confirm_activate);
			openLogin();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The DAOs and views must exist before refreshUserInfo and the stats calls read them, and
		// handler must be created before the listeners and the DataFetchThread that post to it.
		setContentView(R.layout.activity_main);
		context = this;
		app = (ModelApplication) this.getApplicationContext();
		cwareDao = new CwareDao();
		courseDao = new CourseVideoDao();
		/** 考试 **/
		examService = new QuestionDao();
		/** 下载记录 **/
		videoRecordDao = new DownloadDao();
		/** 浏览记录 **/
		courseStore = new HistoryDao();

		// 加载布局中的组件
		videoList = (ListView) this.findViewById(R.id.video_list);
		groupList = (ListView) this.findViewById(R.id.group_list);

		emptyView = findViewById(R.id.empty_view);

		coverImage = (ImageView) findViewById(R.id.course_classroom);

		showCoverDrawable(coverImage, getResources().getDrawable(
				R.drawable.classroom_main));

		// 列表的切换栏
		sortBar = findViewById(R.id.sort_bar);
		secondTab = (TextView) findViewById(R.id.list_button);
		secondTab.setOnClickListener(this);
		firstTab = (TextView) findViewById(R.id.study_list);
		firstTab.setOnClickListener(this);
		firstTab.setClickable(true);
		secondTab.setClickable(true);

		menuButton = (Button) findViewById(R.id.study_button);
		menuButton.setOnClickListener(this);
		// 关闭tips
		closeText = (TextView) findViewById(R.id.close_tips);
		closeText.setOnClickListener(this);
		downloadButton = (Button) findViewById(R.id.download_list);
		downloadButton.setOnClickListener(this);
		// 登陆
		accountButton = (Button) findViewById(R.id.open_auth);
		accountButton.setOnClickListener(this);

		resumeButton = (Button) findViewById(R.id.resume_button);
		playLayout = findViewById(R.id.play_ll);
		playImage = (ImageView) findViewById(R.id.play_image);
		resumeButton.setOnClickListener(this);
		playLayout.setOnClickListener(this);
		playImage.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_top);
		titleText.setOnClickListener(this);
		authButton = (Button) findViewById(R.id.surface_auth);
		authButton.setOnClickListener(this);
		downloadPanel = (LinearLayout) findViewById(R.id.study_panel);
		// 统计栏目
		passedText = (TextView) findViewById(R.id.passed_time);
		studiedText = (TextView) findViewById(R.id.today_time);
		examText = (TextView) findViewById(R.id.done_exam);
		percentText = (TextView) findViewById(R.id.pass_percent);

		TextView recordText = (TextView) findViewById(R.id.remove_history);
		recordText.setOnClickListener(this);
		TextView newCourseText = (TextView) findViewById(R.id.new_course);
		newCourseText.setOnClickListener(this);
		validityText = (TextView) findViewById(R.id.valid_to);
		loadingBar = (ProgressBar) findViewById(R.id.study_loading);
		// MainHandler receives the results of DataFetchThread and CourseDetailTask as well as the
		// delayed message 17.
		handler = new MainHandler(this);
		videoList.setOnItemClickListener(videoItemListener);
		videoList.setOnScrollListener(scrollListener);
		groupList.setOnItemClickListener(resourceItemListener);
		refreshUserInfo();
		loadStudyStats();
		updateStatTexts();
		// The progress dialog and the group panel are shown before the fetch starts, so both are
		// visible while it runs.
		showLoading();
		downloadPanel.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		new DataFetchThread(handler, context, app.isFirstLogin(),
				app.getCourseId(), app.getMajorId()).start();
		// Message 17 is delivered after 10 seconds unless the study_button branch removes it
		// first.
		handler.sendEmptyMessageDelayed(17, 10 * 1000);
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back returns false without calling super, so this activity never handles the back key
		// itself.
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Everything is reloaded from local storage; locateLastVideo is skipped while course is
		// null because it reads the course's id.
		loadStudyStats();
		updateStatTexts();
		refreshUserInfo();
		loadVideos();
		refreshVideoList();
		if (course != null) {
			locateLastVideo();
		}
	}
	
	 @Override 
	    protected void onResume() { 
	        super.onResume(); 
	    } 
}
