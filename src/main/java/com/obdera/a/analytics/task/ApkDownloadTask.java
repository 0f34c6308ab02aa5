/*
 * Downloads the APK named by an AppUpdateInfo and writes it to the external storage root,
 * reporting through a Handler. It sends 6 after a complete write, and 5 when the stream is
 * missing, storage is not mounted, or writing fails. The request runs in doInBackground, while the
 * file copy runs in onPostExecute, which AsyncTask runs on the main thread.
 */
package com.obdera.a.analytics.task;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.obdera.a.analytics.model.AppUpdateInfo;
import com.obdera.lib.device.StorageUtil;
import com.obdera.net.HttpClientUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * 下载新版本APK的异步任务
 */
public final class ApkDownloadTask extends
		AsyncTask<Map<String, String>, Integer, InputStream> {
	private Handler handler;
	private AppUpdateInfo updateInfo;

	/**
	 * 构造函数初始化
	 * 
	 * @param handler
	 * @param updateInfo
	 */
	public ApkDownloadTask(Handler handler, AppUpdateInfo updateInfo) {
		this.handler = handler;
		this.updateInfo = updateInfo;
	}

	/**
	 * params[0] is the empty map from UpdateChecker, posted to the download path with a null
	 * charset.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		// 后台执行
		return HttpClientUtil.postStream(updateInfo.getDownloadPath(),
				params[0], null);
	}

	@Override
	protected void onPostExecute(InputStream is) {
		// Storage is checked only after the download, so a finished request with unmounted storage
		// still ends in 5.
		if (is == null || !StorageUtil.isSdCardMounted()) {
			handler.sendEmptyMessage(5);
			return;
		}
		// 以下载路径的最后一段作为文件名，保存到外部存储根目录
		String[] tempStr = updateInfo.getDownloadPath().split("\\/");
		// The file name is the last "/" segment of the download path. UpdateChecker derives
		// apkPath the same way, and the two must stay in step for installApk to find the file.
		File fdir = Environment.getExternalStorageDirectory();
		String filePath = fdir.getAbsolutePath() + File.separator
				+ tempStr[tempStr.length - 1];
		FileOutputStream fos;
		try {
			File f = new File(filePath);
			fos = new FileOutputStream(f);
			// Copies in 1024-byte chunks. read returns -1 at end of stream, and each pass writes
			// only the j bytes actually read.
			byte[] b = new byte[1024];
			int j = 0;
			while ((j = is.read(b)) != -1) {
				fos.write(b, 0, j);
			}
			fos.flush();
			fos.close();
			handler.sendEmptyMessage(6);
		}
		catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
		}
	}
}
