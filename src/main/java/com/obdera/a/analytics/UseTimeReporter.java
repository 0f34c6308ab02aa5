/*
 * Reports a total usage time in a signed request through UseTimeUploadTask, with device id and app
 * key attached. A non-positive time, a null context, or no network each return without sending
 * anything. An exception while building the request is printed and swallowed.
 */
package com.obdera.a.analytics;

import android.content.Context;

import com.obdera.a.analytics.task.UseTimeUploadTask;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.device.VersionUtils;
import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.HashMap;

/**
 * 上报应用使用时长类
 */
public final class UseTimeReporter {
	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public UseTimeReporter(Context context) {
		this.context = context;
	}

	/**
	 * 上报使用时长
	 * 
	 * @param useTime
	 */
	public void reportUseTime(long useTime) {
		try {
			// 判断时间是否大于0
			if (useTime <= 0) {
				return;
			}
			// 判断context是否为空
			if (context == null) {
				return;
			}
			// 判断网络是否可用
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return;
			}
			// 参数定义
			HashMap<String, String> map = new HashMap<String, String>();
			// 当前时间
			Date date = new Date();
			// 格式化当前时间
			String time = DateUtil.format(date);
			// 取pkey
			String pKey = Md5Util.md5Hex(time + "YOUR_PKEY_SALT");
			map.put("time", time);
			map.put("pkey", pKey);
			// 设备id
			String deviceId = VersionUtils.getDeviceId(context);
			// Same fallback as the other reporters: a null or empty primary id is replaced by the
			// fallback id.
			if (deviceId == null || "".equals(deviceId)) {
				deviceId = VersionUtils.getFallbackDeviceId(context);
			}
			// 设备id
			map.put("deviceid", deviceId);
			// appkey
			map.put("appkey", VersionUtils.getAppKey(context));
			//总时长
			map.put("totaltime", String.valueOf(useTime));
			// 提交上传使用时长的任务
			UseTimeUploadTask useTimeUploadTask = new UseTimeUploadTask();
			// The task's Boolean result is never read, so the caller learns nothing about the
			// outcome.
			useTimeUploadTask.execute(map);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
