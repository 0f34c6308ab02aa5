/*
 * Lets the user browse to a folder and save it as the download or import path. buildFileList turns
 * the current directory into list rows, replacing the very first listing with the volumes found by
 * running "mount". selectFolder checks the chosen folder's permissions and free space, writes it
 * to AppPreferences for the "path" extra's action, and finishes with a result code. The screen
 * slides in on create, and a rightward fling starts the slide-out animation. Touches reach the
 * GestureDetector through dispatchTouchEvent.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.device.StorageUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.app.adapter.PathAdapter;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	LinearLayout contentLayout;
	/**
	 * Rows for PathAdapter, each a map with "title", "info" (full path), "img" (drawable id) and
	 * "tag" (false for storage roots and the up row).
	 */
	List fileItems;
	private GestureDetector gestureDetector;
	/**
	 * Folder names, matched without regard to case, that are shown as the external storage card.
	 */
	public static String[] externalStorageNames = { "removable_sdcard",
			"extr_sd", "external_sd", "extSdCard", "extsd", "extern_sd" };
	Animation slideOutAnimation;
	LinearLayout overlayLayout;
	private View maskView;
	/**
	 * Browsing starts at the filesystem root.
	 */
	String currentPath = "/";
	/**
	 * Cleared by the first buildFileList call, so the mount-based volume list replaces only the
	 * initial listing.
	 */
	boolean firstLoad = true;
	TextView countText;
	TextView currentPathText;
	ListView fileListView;
	PathActivity pathActivity;
	private Button parentButton;
	private String action;
	private Animation slideInAnimation;
	private String sdcardPath;
	private TextView titleText;
	private String sdcardParentPath;
	private AdapterView.OnItemClickListener itemClickListener = new PathItemClickListener(
			this);
	private View.OnClickListener parentClickListener = new PathStartClickListener(
			this);
	private View.OnClickListener selectClickListener = new PathRestartClickListener(
			this);

	/**
	 * Reads sdcardPath and sdcardParentPath, so onCreate sets sdcardPath before the first call.
	 * sdcardParentPath is still null then, but currentPath is the root, so no up row is added
	 * anyway.
	 */
	final List buildFileList() {
		List items = new ArrayList();
		File currentFile = new File(this.currentPath);
		File[] files = currentFile.listFiles();

		// Only on the first call. If reading mounts fails or finds no volume, the plain listing of
		// currentPath is kept.
		if (this.firstLoad) {
			this.firstLoad = false;
			String[] externalStorageVolumes = readMountedVolumes();
			// readMountedVolumes gives a single empty element when no line matched, so this check
			// falls back to the plain listing.
			if (externalStorageVolumes != null && externalStorageVolumes[0].length() > 0) {
				files = new File[externalStorageVolumes.length];
				for (int m = 0; m < externalStorageVolumes.length; m++) {
					files[m] = new File(externalStorageVolumes[m]);
				}
			}
		}

		// The up row is left out at the root and at the parent of the internal storage path, where
		// the parent would hold no usable folders.
		if ((!this.currentPath.equals(File.separator))
				&& (!this.currentPath.equals(this.sdcardParentPath))) {
			Map<String, Object> upFolder = new HashMap<String, Object>();
			upFolder.put("title", "向上");
			upFolder.put("info", currentFile.getParent());
			upFolder.put("img", R.drawable.icon_back);
			upFolder.put("tag", false);
			items.add(upFolder);
		}

		if (files != null) {
			int length = files.length;
			for (int index = 0; index < length; index++) {
				// Only readable, writable directories whose names contain no dot become rows,
				// which drops hidden folders such as ".thumbnails".
				if ((files[index].isDirectory())
						&& (!files[index].getName().contains("."))
						&& (files[index].canRead())
						&& (files[index].canWrite())) {
					// A row matching the internal storage path or a known external card name gets
					// a storage title and icon and tag false.
					boolean tag = true;
					Map<String, Object> itemMap = new HashMap<String, Object>();
					String title = files[index].getName();
					String path = files[index].getPath();
					int imgId = R.drawable.icon34;
					if (this.sdcardPath.equals(path)) {
						title = "内置存储卡";
						imgId = R.drawable.sdcard;
						tag = false;
					} else if (isExternalStorage(title)) {
						title = "外置存储卡";
						imgId = R.drawable.sdcard;
						tag = false;
					}
					itemMap.put("tag", tag);
					itemMap.put("title", title);
					itemMap.put("info", path);
					itemMap.put("img", imgId);
					items.add(itemMap);
				}
			}
		}
		return items;
	}

	/**
	 * Linear scan; for example "extSdCard" or "EXTSDCARD" both give true, while "sdcard" gives
	 * false.
	 */
	private static boolean isExternalStorage(String name) {
		boolean result = false;
		for (int i = 0; i < externalStorageNames.length; i++) {
			if (!externalStorageNames[i].equalsIgnoreCase(name)) {
				continue;
			}
			result = true;
			break;
		}

		return result;
	}

	/**
	 * Runs "mount" and collects one mount point per kept line, joined with "&" and then split. Any
	 * exception, including failure to start the process, is printed and gives null. The process is
	 * destroyed in every case.
	 */
	private static String[] readMountedVolumes() {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("mount");
			InputStream inputStream = process.getInputStream();
			InputStreamReader streamReader = new InputStreamReader(inputStream);
			String mountedStr = new String();
			BufferedReader bufferedReader = new BufferedReader(streamReader);
			while (true) {
				String line = bufferedReader.readLine();
				if (line == null)
					break;

				// Lines naming system, data, cache and similar mounts are skipped before any fat
				// or fuse test.
				if ((line.contains("secure")) || (line.contains("asec"))
						|| (line.contains("vendor")) || (line.contains("htcfs"))
						|| (line.contains("data")) || (line.contains("system"))
						|| (line.contains("cache")) || (line.contains("efs"))
						|| (line.contains("obb")) || (line.contains("legacy"))) {
					continue;
				}

				// For fat lines without "on", the mount point is taken as the second
				// space-separated token.
				if ((line.contains("fat")) && (!line.contains("on"))) {
					String[] splitStr = line.split(" ");
					if ((splitStr != null) && (splitStr.length > 1)) {
						mountedStr = mountedStr.concat(splitStr[1] + "&");
					}
					continue;
				}

				// With "on", the format is "device on mountpoint ...", so the third token is used:
				// "/dev/block/vold/179:1 on /mnt/ext type vfat" gives "/mnt/ext".
				if ((line.contains("fat")) && (line.contains("on"))) {
					String[] splitStr = line.split(" ");
					if ((splitStr != null) && (splitStr.length > 1)) {
						mountedStr = mountedStr.concat(splitStr[2] + "&");
					}
					continue;
				}

				// Lines that are not fat must mention fuse; their second token is taken as the
				// mount point.
				if (!line.contains("fuse"))
					continue;
				String[] splitStr = line.split(" ");
				if ((splitStr == null) || (splitStr.length <= 1))
					continue;
				mountedStr = mountedStr.concat(splitStr[1] + "&");
			}
			bufferedReader.close();

			// A trailing "&" leaves no empty last element, because split drops trailing empty
			// strings.
			String[] splitStrings = mountedStr.split("&");
			return splitStrings;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		return null;
	}

	public final void selectFolder(String folderName) {
		// folderName is a folder name inside currentPath. Picking while at the root is refused.
		if (!this.currentPath.equals(File.separator)) {
			// The chosen name is appended to currentPath, so the caller passes a child name, not a
			// full path.
			String fullPath = this.currentPath + File.separator + folderName;
			File fullPathFile = new File(fullPath);
			if ((fullPathFile.canRead()) && (fullPathFile.canWrite())
					&& fullPathFile.exists() && fullPathFile.isDirectory()) {
				// Less than 50 MB free on the folder's volume is reported as no free space.
				if (!StorageUtil.hasFreeSpace(50, fullPath)) {
					ToastUtil.showToast(this.pathActivity, R.string.no_free_space);
				} else {
					Intent intent = new Intent();
					// Result code 0 marks a download path and 1 an import path; any other action
					// finishes without saving or setting a result.
					if (this.action.equals("download")) {
						AppPreferences.getInstance().setDownloadPath(fullPath);
						setResult(0, intent);
					} else if (this.action.equals("import")) {
						AppPreferences.getInstance().setImportPath(fullPath);
						setResult(1, intent);
					}
					finish();
				}
			} else {
				ToastUtil.showToast(this.pathActivity, R.string.select_no_perm);
			}
		} else
			ToastUtil.showToast(this.pathActivity, R.string.select_not_right_folder);
	}

	/**
	 * Every touch reaches the GestureDetector before normal dispatch, so a fling is seen even when
	 * it starts over the list.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		this.gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.body_path_activity);

		this.titleText = ((TextView) findViewById(R.id.widget_title));
		this.currentPathText = ((TextView) findViewById(R.id.body_current_path));
		this.countText = ((TextView) findViewById(R.id.body_folder_count));
		this.fileListView = ((ListView) findViewById(R.id.body_folder_list));
		this.titleText.setText(R.string.folder_title);

		this.parentButton = ((Button) findViewById(R.id.widget_back_btn));
		this.parentButton.setVisibility(View.VISIBLE);

		this.contentLayout = ((LinearLayout) findViewById(R.id.body_path_content_layout));
		this.overlayLayout = ((LinearLayout) findViewById(R.id.body_path_layout));
		this.maskView = findViewById(R.id.body_path_background);

		this.slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left);
		this.slideOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right);

		this.gestureDetector = new GestureDetector(this);

		this.slideInAnimation
				.setAnimationListener(new PathBackgroundAnimListener(this));
		this.slideOutAnimation
				.setAnimationListener(new PathFinishAnimListener(this));
		this.fileListView.setOnItemClickListener(itemClickListener);
		this.parentButton.setOnClickListener(parentClickListener);
		this.maskView.setOnClickListener(selectClickListener);

		this.pathActivity = this;
		Intent intent = getIntent();
		// Holds "download" or "import", which selectFolder uses to pick the preference and result
		// code.
		this.action = intent.getStringExtra("path");
		this.currentPathText.setText(getString(R.string.folder_location,
				new Object[] { this.currentPath }));
		this.countText.setText(getString(R.string.folder_count,
				new Object[] { Integer.valueOf(0) }));
		// Without mounted external storage, sdcardPath stays null and the list gets no adapter.
		if (Environment.getExternalStorageState().equals("mounted")) {
			this.sdcardPath = Environment.getExternalStorageDirectory()
					.getPath();
			this.fileItems = buildFileList();
			// Set only after the first listing; later listings use it to hide the up row at this
			// level.
			this.sdcardParentPath = new File(this.sdcardPath).getParent();
			this.fileListView
					.setAdapter(new PathAdapter(this, this.fileItems));
		}
		this.contentLayout.setAnimation(this.slideInAnimation);
		this.slideInAnimation.startNow();
	}

	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	public boolean onFling(MotionEvent oldMotionEvent,
			MotionEvent curEvent, float velocityX, float velocityY) {
		// Only a rightward move of more than 70 px between the fling's start and end points
		// counts; the backdrop turns black and the content slides out.
		if (curEvent.getX() - oldMotionEvent.getX() > 70.0F) {
			this.overlayLayout.setBackgroundResource(R.color.black);
			this.contentLayout.setAnimation(this.slideOutAnimation);
			this.slideOutAnimation.startNow();
		}
		return false;
	}

	public void onLongPress(MotionEvent event) {
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	public void onShowPress(MotionEvent arg0) {
	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		return this.gestureDetector.onTouchEvent(motionEvent);
	}
}
