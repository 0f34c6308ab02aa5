/*
 * Runs a batch import of course zip packages from the configured import folder. onCreate scans the
 * folder, and importNext walks the packages in order by currentIndex. For each package it checks
 * free space and parses the configs with ZipPackageLoader. It then matches a courseware id against
 * those stored for the current user and starts either a courseware-key request or a course-detail
 * request, whose tasks report back through handler. Progress lives in shared fields (currentItem,
 * currentCwareInfo, matchedCwareId, zipLoader, successCount, cancelled) that the listener and task
 * helpers built with this activity can reach. recordImportedVideo writes the download and video
 * records for a package's extracted video.
 */
package com.obdera.chinalawedu.pad.download.activate.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.crypto.AesUtil;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.device.StorageUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.app.service.CwareDao;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.course.database.CourseVideoDao;
import com.obdera.chinalawedu.pad.course.database.DownloadDao;
import com.obdera.chinalawedu.pad.course.fetch.CourseDetailTask;
import com.obdera.chinalawedu.pad.course.fetch.CwareKeyTask;
import com.obdera.chinalawedu.pad.download.activate.adapter.ActivateAdapter;
import com.obdera.chinalawedu.pad.download.activate.model.CwareInfo;
import com.obdera.chinalawedu.pad.download.activate.model.ImportItem;
import com.obdera.chinalawedu.pad.download.activate.zip.ZipPackageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 导入课件界面 */
public class ActivationActivity extends BaseActivity {

	/**取消导入提示弹出框*/
	AlertDialog exitDialog;

	/**
	 * Supplies the current major id and subject name used in queries and requests.
	 */
	ModelApplication app;

	/** 类对象，以供外部调用 */
	static ActivationActivity instance;

	/**
	 * Passed to CwareKeyTask and CourseDetailTask so that their results come back through it.
	 */
	Handler handler;

	/** zip文件路径 */
	private String zipDir;

	/** 下载文件路径 */
	String downloadDir;
	
	/** zip路径 */
	private String currentZipPath;
	
	/** zip文件名称 */
	private List zipFileNames;

	/** zip文件数量 */
	private int zipCount;

	/** 当前zip文序号 */
	private int currentIndex = -1;

	/** 当前的导入课件 */
	ImportItem currentItem;

	/** 课件信息 */
	CwareInfo currentCwareInfo;

	/** 导入过程标志 */
	boolean importing;

	/** 取消导入标志 */
	boolean cancelled = false;
	
	/**课程Key请求Task */
	private CwareKeyTask cwareKeyTask;

	/** 导入的课件列表 */
	private List items;
	
	/** 当前的课件id */
	private String matchedCwareId;
	
	/** zip包导入类 */
	ZipPackageLoader zipLoader;

	String cwareKey;

	/** 导入成功的个数 */
	int successCount = 0;

	/** 标题文字 */
	private TextView titleView;

	/** 滚动条 */
	private ProgressBar progressBar;

	/** 导入的课件列表 */
	private ListView listView;

	/** 状态信息框 */
	private TextView statusView;

	/** 导入按钮 */
	private Button importButton;

	/** 不使用 */
	private Button secondaryButton;

	/** 不使用 */
	private Button tertiaryButton;

	/** 列表 Adapter */
	private ActivateAdapter adapter;

	/** 课程辅助类对象 */
	CourseVideoDao courseService;

	/** 课件session操作辅助类对象 */
	private CwareDao sessionService;

	/**
	 * Gets one download record for each imported video in recordImportedVideo.
	 */
	DownloadDao progressRecorder;

	/** 点击导入按钮的事件 */
	private View.OnClickListener importClickListener = new ActivationButtonListener(
			this);

	/** 导入的runnale */
	Runnable importRunnable = new ActivationTask(this);

	
	/**弹出取消导入的确定按钮的事件 */
	private DialogInterface.OnClickListener exitConfirmListener = new ExitConfirmListener(
			this);
	
	/**弹出取消的取消框 */
	private DialogInterface.OnClickListener exitCancelListener = new DismissDialogListener(
			this);

	/** 保存导入的视频记录 */
	static void recordImportedVideo(ActivationActivity activity, CwareInfo cwareInfo) {
		// Builds the same layout that ZipPackageLoader.prepareDirectories uses: downloadDir, then
		// cwid, then StringUtil.toFileName(videoId), with the video expected as videofile.mp4
		// inside it.
		String videoDir = activity.downloadDir + File.separator + cwareInfo.getCwid()
				+ File.separator + StringUtil.toFileName(cwareInfo.getVideoId());
		String videoPath = videoDir + File.separator + "videofile.mp4";
		AppPreferences.getInstance();
		// The import counter goes up even when the video row below already exists.
		AppPreferences.setImportCount(AppPreferences.getImportCount() + 1);
		// The file length, cast to int, is given for both size arguments, so the recorded current
		// and total sizes match.
		int size = (int) new File(videoPath).length();
		// parseInt normalises the id, so "007" is stored as "7". A non-numeric videoId throws
		// NumberFormatException out of this method.
		activity.progressRecorder.insertDownloadRecord(cwareInfo.getCwid(),
				String.valueOf(Integer.parseInt(cwareInfo.getVideoId())),
				cwareInfo.getPlayType(), activity.app.getMajorId(), videoDir,
				size, size);
		// The video row is inserted only if none exists yet for this id and cwid; a repeated
		// import keeps the existing row.
		if (!activity.courseService.hasVideo(
				String.valueOf(Integer.parseInt(cwareInfo.getVideoId())),
				cwareInfo.getCwid())) {
			String videoUrl = cwareInfo.getVideoUrl();
			// A null URL becomes empty so the replace calls cannot throw. An empty URL then skips
			// the insert below.
			if (videoUrl == null) {
				videoUrl = "";
			}
			String audioUrl;
			// 根据播放类型得到音频和视频地址
			if (cwareInfo.getPlayType() == 0) {
				// Play type 0 means the stored URL is the video one, and every "video" in it
				// becomes "audio".
				audioUrl = videoUrl.replace("video", "audio");
			} else {
				// Any other play type treats the stored URL as audio and derives the video URL, so
				// ".../audio/a.mp4" gives ".../video/a.mp4".
				String url = videoUrl.replace("audio", "video");
				audioUrl = videoUrl;
				videoUrl = url;
			}
			// Only the video URL is tested, because "audio" and "video" have the same length and
			// the derived URL is empty only when the source is.
			if (StringUtil.isNotEmpty(videoUrl)) {
				String encryptedAudioUrl;
				// An encryption failure stores an empty string for that URL rather than skipping
				// the insert.
				try {
					encryptedAudioUrl = AesUtil.encrypt(AppConstants.appKey,
							audioUrl);
				} catch (Exception e) {
					e.printStackTrace();
					encryptedAudioUrl = "";
				}
				String encryptedVideoUrl;
				try {
					encryptedVideoUrl = AesUtil.encrypt(AppConstants.appKey,
							videoUrl);
				} catch (Exception e) {
					e.printStackTrace();
					encryptedVideoUrl = "";
				}
				// The part argument is always empty here. Section id, duration and position come
				// straight from the CwareInfo.
				activity.courseService.insertVideoWithPart(cwareInfo.getCwid(),
						String.valueOf(Integer.parseInt(cwareInfo.getVideoId())),
						cwareInfo.getVideoName(), encryptedAudioUrl,
						encryptedVideoUrl, "", cwareInfo.getSectionId(),
						cwareInfo.getDuration(), cwareInfo.getPosition());
			}
		}
	}

	/** 取消导入 */
	static void cancelImport(ActivationActivity activity) {
		// Only sets the flag. importNext checks it at the start of each pass, so a package already
		// in progress is not interrupted.
		activity.cancelled = true;
	}
	
	/** 初始化设置,findVIewById */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_import_package);
		// Set before anything else, because later calls use instance as their Context.
		instance = this;
		items = new ArrayList();
		zipFileNames = new ArrayList();
		app = (ModelApplication) instance.getApplicationContext();
		progressRecorder = new DownloadDao();
		courseService = new CourseVideoDao();
		sessionService = new CwareDao();
		AppPreferences appPreferences = AppPreferences.getInstance();
		String externalStorage = Environment.getExternalStorageDirectory()
				.getPath();
		String zipSubPath = externalStorage + File.separator
				+ "chinalawedu/zip";
		// The import and download folders default to subfolders of external storage unless
		// preferences hold other paths.
		zipDir = appPreferences.getImportPath(zipSubPath);
		String downloadSubPath = externalStorage + File.separator
				+ "chinalawedu/download";
		downloadDir = appPreferences.getDownloadPath(downloadSubPath);
		titleView = (TextView) findViewById(R.id.title);
		progressBar = (ProgressBar) findViewById(R.id.pbWaiting);
		listView = (ListView) findViewById(R.id.courses);
		statusView = (TextView) findViewById(R.id.tvProcess);
		importButton = (Button) findViewById(R.id.btnImport);
		secondaryButton = (Button) findViewById(R.id.lbtnClear);
		tertiaryButton = (Button) findViewById(R.id.rbtn);
		tertiaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		titleView.setText("导入课程");
		importButton.setOnClickListener(importClickListener);
		// Must exist before scanZipDirectory, because importNext may start network tasks that
		// report to it.
		handler = new ActivationHandler(this);
		scanZipDirectory();
	}

	/** 扫描zip目录 */
	private void scanZipDirectory() {
		if (FileUtil.exists(zipDir)) {
			File zipFile = new File(zipDir);
			File[] files = zipFile.listFiles(FileUtil.getExtensionFilter(".zip"));
			// With no .zip files the activity shows a toast and closes. Otherwise the names are
			// collected in listing order, which sets the import order.
			if (files.length > 0) {
				zipFileNames.clear();
				for (File file : files) {
					String zipName = file.getName();
					zipFileNames.add(zipName);
				}
				zipCount = zipFileNames.size();
				if (zipCount > 0) {
					importNext();
				} else {
					ToastUtil.showToast(instance,
							R.string.no_zip_files_import);
				}
			} else {
				ToastUtil.showToast(instance,
						R.string.no_zip_files_import);
				finish();
			}
		} else {
			// A missing folder also closes the activity, and the toast names the folder.
			ToastUtil.showToast(instance,
					getString(R.string.zip_folder_not_exit, zipDir));
			finish();
		}
	}

	/** 判断是否可以导入下一个Zip包 */
	void importNext() {
		// Each pass takes the next package. Only the no-network path repeats through continue. The
		// other failures recurse into importNext and then break, and a started request breaks and
		// leaves the package pending.
		while (true) {
			// Cancelling returns before the index moves, leaving importing and the controls as
			// they are.
			if (this.cancelled) {
				return;
			}
			this.currentIndex++;
			// Past the last package, every package that did not succeed counts as a failure: 5
			// packages with 3 successes report 3 succeeded and 2 failed.
			if (this.currentIndex >= this.zipCount) {
				this.importing = false;
				refreshList();
				progressBar.setVisibility(View.INVISIBLE);
				importButton.setVisibility(View.VISIBLE);
				this.statusView.setText("导入完成" + "，成功" + this.successCount + "个"
						+ "，失败" + (this.zipCount - this.successCount) + "个");
				return;
			}
			this.statusView.setText("正在导入" + "第" + (this.currentIndex + 1) + "个"
					+ "，共" + this.zipCount + "个");
			// The new item is listed at once under its zip name, so its row appears before any
			// check runs.
			this.currentItem = new ImportItem();

			String zipName = (String) zipFileNames.get(this.currentIndex);

			this.currentItem.setFileName(zipName);
			this.currentZipPath = zipDir + File.separator + zipName;
			items.add(this.currentItem);
			refreshList();
			// Stays -1 if the folder is gone, which makes the space check below fail.
			long availableSize = -1L;
			File zipdir = new File(zipDir);
			if (zipdir.exists()) {
				availableSize = StorageUtil.getDirSize(zipDir);
			}
			// Zip size in whole megabytes, rounded down: 5,767,168 bytes gives 5, and a package
			// under 1 MB counts as 0.
			long zipSize = (int) (new File(this.currentZipPath).length() / 1024
					/ 1024);
			// True only when both checks pass: availableSize exceeds zipSize, and hasFreeSpace
			// accepts zipSize for downloadDir.
			boolean sameVersion = false;
			if (availableSize > zipSize) {
				if (StorageUtil.hasFreeSpace((int) zipSize,
						downloadDir)) {
					sameVersion = true;
				} else {
					ToastUtil.showToast(instance,
							"存储卡空间不足");
				}
			} else {
				ToastUtil.showToast(instance,
						"存储卡空间不足");
			}
			if (sameVersion == false) {
				// Error 10 marks the item failed. The recursive call handles the remaining
				// packages before this frame refreshes and breaks.
				this.currentItem
						.setErrorCode(10);
				this.currentItem.setState(2);
				importNext();
				refreshList();
				break;
			} else {
				// Set before parsing, so from here on a back press shows the exit dialog.
				this.importing = true;
				this.zipLoader = new ZipPackageLoader(this.currentZipPath,
						instance);
				// An empty list covers both a zip without a parsable config.xml and a zip that
				// failed to open, because parseConfigs catches its own errors.
				List cwareInfoList = zipLoader.parseConfigs();
				if (cwareInfoList.size() > 0) {
					// The row first shows the first config's course and video names. After a match
					// it is renamed again to the matched config's names.
					this.currentItem
							.setFileName(((CwareInfo) cwareInfoList.get(0))
									.getCwareName()
									+ ((CwareInfo) cwareInfoList.get(0))
											.getVideoName());
					refreshList();
					// Also leaves currentCwareInfo on the matched entry, or on the last entry
					// tried when nothing matches.
					boolean flag = findMatchingCware(cwareInfoList);
					if (!flag) {
						// Error 9: none of the package's courseware ids are stored for the current
						// user.
						this.currentItem
								.setErrorCode(9);
						this.currentItem.setState(2);
						importNext();
						refreshList();
						break;
					}

					this.currentItem
							.setFileName(this.currentCwareInfo.getCwareName()
									+ this.currentCwareInfo.getVideoName());
					refreshList();
					boolean netWork = NetworkUtil.isNetworkAvailable(instance);
					if (!netWork) {
						// Error 4: without a network the item fails and the loop continues to the
						// next package without recursing.
						this.currentItem.setErrorCode(4);
						this.currentItem.setState(2);
						refreshList();
						continue;
					}
					// If local videos already exist for this cwid and user, only the key is
					// requested; otherwise course details are fetched.
					ArrayList locals = courseService
							.loadVideoListWithHistory(this.currentCwareInfo
									.getCwid(), AppConstants.appKey, app.getMajorId());
					boolean isRequest = (locals != null)
							&& (locals.size() != 0);
					if (isRequest) {
						requestCwareKey();
					} else {
						String cwareId = this.currentCwareInfo.getCwareId();
						if (NetworkUtil.isNetworkAvailable(instance)) {
							Map p = new HashMap();
							// Pkey is the MD5 of a fixed prefix followed by the formatted current
							// time, and Ptime sends that same time string.
							String ptime = DateUtil.format(new Date());
							String pkey = "PKEY_SALT_PLACEHOLDER";
							String result = pkey + ptime;
							String md5 = Md5Util.md5HexNoPad(result);
							p.put("Pkey", md5);
							p.put("Ptime", ptime);
							p.put("classid", cwareId);
							p.put("sid", app.getSubjectName());
							p.put("type", "0");
							CourseDetailTask courseDetailTask = new CourseDetailTask(
									handler);
							courseDetailTask.execute(new Map[] { p });
						} else {
							ToastUtil.showToast(instance,
									"请连接网络");
						}
					}
					// Stops the loop while a request runs. The item stays in progress, and
					// successCount is not changed here.
					break;
				} else {
					this.currentItem
							.setErrorCode(8);
					this.currentItem.setState(2);
					importNext();
					refreshList();
					break;
				}
			}
		}
	}

	/** 匹配课件 */
	private boolean findMatchingCware(List cwareInfoList) {
		// The outer loop runs over the user's stored ids and the inner loop over the package's
		// configs, so the earliest stored id that matches wins. With stored [A, B] and configs [B,
		// A], A is chosen, at config index 1.
		List cwares = sessionService.queryCwareIdsByUid(app.getMajorId());

		for (Iterator iterator = cwares.iterator(); iterator.hasNext();) {
			String localCwareId = (String) iterator.next();
			for (int i = 0; i < cwareInfoList.size(); i++) {
				this.currentCwareInfo = ((CwareInfo) cwareInfoList.get(i));
				if (localCwareId.equals(this.currentCwareInfo.getCwareId())) {
					this.matchedCwareId = localCwareId;
					return true;
				}
			}

		}
		return false;
	}

	/** 请求CwareKey */
	final void requestCwareKey() {
		// Reads matchedCwareId, so findMatchingCware must have succeeded first. Mkey is the MD5 of
		// that id with a fixed suffix, the same form that ZipPackageLoader.decryptVideo builds
		// into its key URL.
		Map p = new HashMap();
		String cwareId = this.matchedCwareId;
		String Mcodes = cwareId + "CWARE_KEY_SALT_PLACEHOLDER";
		String Mkey = Md5Util.md5Hex(Mcodes);
		p.put("cwid", this.matchedCwareId);
		p.put("Mkey", Mkey);
		this.cwareKeyTask = new CwareKeyTask(handler);
		this.cwareKeyTask.execute(new Map[] { p });
	}

	/** 刷新列表的Adapter */
	final void refreshList() {
		// The first call creates the adapter over items and attaches it; later calls only notify
		// it that the data changed.
		this.adapter = ((ActivateAdapter) this.listView.getAdapter());
		if (this.adapter == null) {
			this.adapter = new ActivateAdapter(instance, this.items);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

	/** 显示退出导入的弹出框 */
	final void showExitDialog() {
		// Built lazily once and then reused. The confirm and cancel buttons go to the listeners
		// created with this activity.
		if (exitDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(instance);
			this.exitDialog = builder.create();
			this.exitDialog.setTitle("导入文件提示");
			this.exitDialog.setMessage("正在导入中，确定退出吗?");
			this.exitDialog.setButton("确定", this.exitConfirmListener);
			this.exitDialog.setButton2("取消", this.exitCancelListener);
		}
		this.exitDialog.show();
	}


	/** 返回按钮触发事件 */
	@Override
	public void onBackPressed() {
		// While an import runs, back asks for confirmation instead of closing.
		if (this.importing) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still refers to this activity, so a newer instance set in its own
		// onCreate stays.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
