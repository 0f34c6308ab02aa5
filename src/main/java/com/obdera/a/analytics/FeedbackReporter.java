/*
 * Checks a feedback message, signs it with time and pkey, and passes device id, app key, version,
 * email and content to FeedbackUploadTask. That task reports the outcome through the supplied
 * Handler. Empty content or no network returns silently, and no message reaches the handler.
 */
package com.obdera.a.analytics;

import android.content.Context;
import android.os.Handler;

import com.obdera.a.analytics.task.FeedbackUploadTask;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.device.VersionUtils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;

/**
 * 提交反馈类
 */
public final class FeedbackReporter {
	private Context context;
	/**
	 * Passed on to each FeedbackUploadTask, which sends it 2221, 2222 or 222 depending on the
	 * server reply.
	 */
	private Handler handler;

	/**
	 * 初始化数据
	 * 
	 * @param context
	 * @param handler
	 */
	public FeedbackReporter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 提交反馈
	 * 
	 * @param email
	 * @param content
	 */
	public void submitFeedback(String email, String content) {
		try {
			// 判断反馈的内容是否为空
			if (!StringUtil.isNotEmpty(content)) {
				// Only content is checked; email goes into the map as given.
				return;
			}
			// 判断网络是否可用
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			// 取当前时间
			Date date = new Date();
			// 格式化当前时间
			String time = DateUtil.format(date);
			// 取pkey
			String pKey = Md5Util.md5Hex(time + "YOUR_PKEY_SALT");
			map.put("time", time);
			map.put("pkey", pKey);
			// 设备id
			String deviceId = VersionUtils.getDeviceId(context);
			// Uses the same fallback as the other reporters: a null or empty primary id is
			// replaced by the fallback id.
			if (deviceId == null || "".equals(deviceId)) {
				deviceId = VersionUtils.getFallbackDeviceId(context);
			}
			// 设备id
			map.put("deviceid", deviceId);
			// appkey
			map.put("appkey", VersionUtils.getAppKey(context));
			// 版本
			map.put("version", VersionUtils.getVersionName(context));
			// email
			map.put("email", email);
			// content
			map.put("content", content);
			// 提交反馈任务
			FeedbackUploadTask feedbackUploadTask = new FeedbackUploadTask(
					handler);
			feedbackUploadTask.execute(map);
		}
		catch (Exception e) {
			// An exception while building the map is printed and swallowed, so in that case the
			// handler gets no message at all.
			e.printStackTrace();
		}
	}
}
