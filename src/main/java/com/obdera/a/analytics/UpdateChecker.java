/*
 * Drives the update flow in three calls that must run in order. checkUpdate posts a signed request
 * through CheckSignTask, which calls setUpdateInfo when the server offers a higher version code.
 * downloadApk then fetches the APK that info describes, and installApk opens the system installer
 * on the saved file and ends the process. The Handler is shared with both tasks, which report to
 * it as message codes. updateInfo and apkPath carry state between the steps.
 */
package com.obdera.a.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.obdera.a.analytics.model.AppUpdateInfo;
import com.obdera.a.analytics.task.ApkDownloadTask;
import com.obdera.a.analytics.task.CheckSignTask;
import com.obdera.crypto.Md5Util;
import com.obdera.cache.CacheDatabase;
import com.obdera.lib.util.DateUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 更新检测
 */
public final class UpdateChecker {
	private Context context;
	private Handler handler;
	private String apkPath = "";
	/**
	 * Stays null until CheckSignTask finds a newer version; while it is null, getForceUpdate
	 * returns "0".
	 */
	private AppUpdateInfo updateInfo = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param handler
	 */
	public UpdateChecker(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 是否强制更新
	 * 
	 * @return 是否强制更新，没有更新信息时为"0"
	 */
	public String getForceUpdate() {
		return updateInfo != null ? updateInfo.getForceUpdate() : "0";
	}

	/**
	 * 检测更新
	 * 
	 * @param myAppkey
	 */
	public void checkUpdate(String myAppkey) {
		Map<String, String> map = new HashMap<String, String>();
		// 取当前时间
		Date date = new Date();
		// 格式化当前时间
		String time = DateUtil.format(date);
		// 取appkey
		String appkey = myAppkey;
		// 签名参数
		String pKey = Md5Util.md5Hex(time + "YOUR_PKEY_SALT");
		map.put("time", time);
		map.put("pkey", pKey);
		// The app key comes from the caller rather than from VersionUtils as in the other
		// reporters.
		map.put("appkey", appkey);
		// 提交更新检测的异步任务
		CheckSignTask checkSignTask = new CheckSignTask(context, handler, this);
		checkSignTask.execute(map);
	}

	/**
	 * 记下检测到的新版本信息
	 * 
	 * @param updateInfo
	 */
	public void setUpdateInfo(AppUpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	/**
	 * 下载新版本
	 */
	public void downloadApk() {
		// 与ApkDownloadTask相同：下载路径的最后一段作文件名，存于外部存储根目录
		String[] tempStr = updateInfo.getDownloadPath().split("\\/");
		// Requires updateInfo to have been set. The path is built like ApkDownloadTask's save
		// path: "a/b/app-2.apk" splits on "/" into a last segment of "app-2.apk", placed in the
		// external storage root.
		apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + tempStr[tempStr.length - 1];
		// 空参数
		Map<String, String> map = new HashMap<String, String>();
		// 下载APK的异步任务
		ApkDownloadTask apkTask = new ApkDownloadTask(handler, updateInfo);
		// The map is empty. ApkDownloadTask posts it to the download path and sends 6 or 5 to the
		// handler.
		apkTask.execute(map);
	}

	/**
	 * 安装下载好的APK
	 */
	public void installApk() {
		// 安装
		Intent intent1 = new Intent(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		// Relies on apkPath, which only downloadApk sets, and on the file ApkDownloadTask wrote
		// there.
		intent1.setDataAndType(Uri.fromFile(new File(apkPath)), type);
		// The installer intent is dispatched before the database is closed and the process killed.
		// No code after this method runs.
		context.startActivity(intent1);
		// 关闭数据库
		CacheDatabase.close();
		// 杀掉程序
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
