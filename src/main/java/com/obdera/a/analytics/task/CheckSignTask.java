/*
 * Posts a signed version-check request and turns the JSON reply into Handler messages. It sends 3
 * with the update's info text when the server's version code is higher than the installed one, and
 * 4 otherwise. On the 3 path it first hands the parsed AppUpdateInfo to the UpdateChecker, so
 * downloadApk can use it. The reply is parsed twice: once for code, and once by parseUpdateInfo
 * for the version fields.
 */
package com.obdera.a.analytics.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.a.analytics.UpdateChecker;
import com.obdera.a.analytics.model.AppUpdateInfo;
import com.obdera.lib.device.VersionUtils;
import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 检测更新异步任务
 */
public final class CheckSignTask extends
		AsyncTask<Map<String, String>, Integer, String> {
	private Handler handler;
	private Context context;
	/**
	 * setUpdateInfo is called on the checker only on the 3 path; otherwise the checker is left
	 * untouched.
	 */
	private UpdateChecker checker;

	/**
	 * 构造函数初始化
	 * 
	 * @param context
	 * @param handler
	 * @param checker 收到新版本信息的更新检测
	 */
	public CheckSignTask(Context context, Handler handler, UpdateChecker checker) {
		this.handler = handler;
		this.context = context;
		this.checker = checker;
	}

	/**
	 * 解析数据生成AppUpdateInfo
	 * 
	 * @param result
	 * @return 解析失败时为null
	 */
	private static AppUpdateInfo parseUpdateInfo(String result) {
		// Returns null for empty input and for any parse failure, including a missing
		// downloadpath, forceupdate, vername, vercode or info key, since getString throws on a
		// missing key. A partial object is never returned.
		AppUpdateInfo appUpdateInfo = null;
		if (StringUtil.isNotEmpty(result)) {
			// 获取后台版本信息
			try {
				JSONObject objfromJson = new JSONObject(result);
				appUpdateInfo = new AppUpdateInfo();
				// 设置下载路径
				String downloadPath = objfromJson.getString("downloadpath");
				appUpdateInfo.setDownloadPath(downloadPath);
				// 设置强制更新
				appUpdateInfo.setForceUpdate(objfromJson
						.getString("forceupdate"));
				// 设置versionName
				appUpdateInfo.setVersionName(objfromJson.getString("vername"));
				// 设置新版本号
				appUpdateInfo.setVersionCode(objfromJson.getString("vercode"));
				// 设置更新信息
				appUpdateInfo.setInfo(objfromJson.getString("info"));
			}
			catch (Exception e) {
				e.printStackTrace();
				appUpdateInfo = null;
			}
		}
		return appUpdateInfo;
	}

	/**
	 * Posted with a null charset, unlike the UTF-8 uploads.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(Map<String, String>... params) {
		// 后台执行
		return HttpClientUtil.postString(
				"http://manage.mobile.example/analysisApi/checkSign.shtm",
				params[0], null);
	}

	@Override
	protected void onPostExecute(String result) {
		// 判断收到的字符串是否为空和含有code
		if (StringUtil.isNotEmpty(result) && result.contains("code")) {
			try {
				// 获取状态值代码
				JSONObject objfromJson = new JSONObject(result);
				String code = objfromJson.getString("code");
				if ("1".equals(code)) {
					// "1"代表取得更新信息
					AppUpdateInfo appUpdateInfo = parseUpdateInfo(result);
					if (appUpdateInfo != null) {
						// Version codes are compared as integers: server "12" against installed 11
						// gives 3, while "11" or "10" gives 4. A non-numeric vercode throws
						// NumberFormatException, which the catch below turns into 4.
						if (Integer.parseInt(appUpdateInfo.getVersionCode()) > VersionUtils
								.getVersionCode(context)) {
							// 检测到新版本
							checker.setUpdateInfo(appUpdateInfo);
							Message msg = handler.obtainMessage();
							msg.what = 3;
							msg.getData().putCharSequence("info",
									appUpdateInfo.getInfo());
							handler.sendMessage(msg);
						}
						else {
							// 已经是最新版本
							Message msg = handler.obtainMessage();
							// This "not newer" case still carries the info text. The other 4 paths
							// send an empty message with no data.
							msg.what = 4;
							msg.getData().putCharSequence("info",
									appUpdateInfo.getInfo());
							handler.sendMessage(msg);
						}
					}
					else {
						// 已经是最新版本
						handler.sendEmptyMessage(4);
					}
				}
				else {
					// 已经是最新版本
					handler.sendEmptyMessage(4);
				}
			}
			catch (Exception e) {
				// Any parse error also ends as 4, the same code as "no update", so the handler
				// cannot tell a failed check from an up-to-date app.
				handler.sendEmptyMessage(4);
				e.printStackTrace();
			}
		}
		else {
			// 已经是最新版本
			handler.sendEmptyMessage(4);
		}
	}
}
