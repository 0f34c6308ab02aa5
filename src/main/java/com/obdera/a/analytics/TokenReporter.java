/*
 * Sends a user id and a token built from the app key and a device identifier to TokenUploadTask,
 * signed with time and pkey like the other reporters. It checks neither network availability nor
 * the user id. It has no try/catch, so a failure while building the map propagates to the caller.
 */
package com.obdera.a.analytics;

import android.content.Context;

import com.obdera.a.analytics.task.TokenUploadTask;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.device.DeviceUtil;
import com.obdera.lib.device.VersionUtils;
import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报token类
 */
public final class TokenReporter {
	private Context context;

	/**
	 * 初始化数据
	 * 
	 * @param context
	 */
	public TokenReporter(Context context) {
		this.context = context;
	}

	/**
	 * 执行提交用户token的动作
	 * 
	 * @param userId
	 */
	public void uploadToken(String userId) {
		// 提交的参数
		Map<String, String> map = new HashMap<String, String>();
		// 取当前时间
		Date date = new Date();
		// 格式化当前时间
		String time = DateUtil.format(date);
		// AppKey
		String appKey = VersionUtils.getAppKey(context);
		// 设备标识
		String androidDeviceId = DeviceUtil.getDeviceId(context);
		// 签名参数
		String pKey = Md5Util.md5Hex(time + "YOUR_PKEY_SALT");
		// The map carries time, pkey, platform "1", appkey, userid and token. token is appKey,
		// "_", then the DeviceUtil id, so "k1" and "abc" give "k1_abc".
		map.put("time", time);
		map.put("pkey", pKey);
		// 平台号
		map.put("platform", "1");
		// AppKey
		map.put("appkey", appKey);
		// userId
		map.put("userid", userId);
		// Token(AppKey + 设备标识)
		map.put("token", appKey + "_" + androidDeviceId);
		// 提交上传用户token的异步任务
		TokenUploadTask tokenTask = new TokenUploadTask();
		// The outcome is only logged by TokenUploadTask and is never returned here.
		tokenTask.execute(map);
	}
}
