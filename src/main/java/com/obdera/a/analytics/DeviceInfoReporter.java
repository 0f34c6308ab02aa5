/*
 * Collects device, network, carrier and app-version details into a nested JSON string and hands it
 * to BaseInfoUploadTask for upload. uploadBaseInfo is the entry point. It returns early when no
 * network is available, calls buildBaseInfo, and drops the report if that returns null or empty.
 * Each upload is signed with a formatted time string and the MD5 hex of that time plus a constant
 * suffix, sent as time and pkey. Every system service and helper lookup goes through the stored
 * context.
 */
package com.obdera.a.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obdera.a.analytics.task.BaseInfoUploadTask;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.device.VersionUtils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上报手机基本数据的类
 */
public final class DeviceInfoReporter {
	private Context context;

	/**
	 * 初始化数据
	 * 
	 * @param context
	 */
	public DeviceInfoReporter(Context context) {
		this.context = context;
	}

	/**
	 * 封装手机基本信息
	 */
	private String buildBaseInfo() {
		// 设备id
		String deviceId = VersionUtils.getDeviceId(context);
		// A null or empty id from the primary lookup is replaced by the fallback id, so deviceid
		// is always filled from one of the two sources.
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = VersionUtils.getFallbackDeviceId(context);
		}
		// 网络环境
		String network;
		// 网络状态
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info;
		// Wi-Fi is reported only when a connectivity service exists, there is an active network,
		// and its type is Wi-Fi. Every other case, including no active network, drops to the
		// telephony check. The assignment inside the condition runs only after the connectivity
		// null check passes.
		if (connectivity != null
				&& (info = connectivity.getActiveNetworkInfo()) != null
				&& info.getType() == ConnectivityManager.TYPE_WIFI) {
			network = "WIFI";
		}
		else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				int i = tm.getNetworkType();
				// Raw network type codes are mapped by value: 3, 5, 6 or 8 give "3G", and 1, 2 or
				// 4 give "2G". Any other code, or a missing telephony service, gives the unknown
				// label.
				if (i == 3 || i == 8 || i == 5 || i == 6) {
					network = "3G";
				}
				else if (i == 1 || i == 2 || i == 4) {
					network = "2G";
				}
				else {
					network = "未知";
				}
			}
			else {
				network = "未知";
			}
		}
		// 取当前时间
		Date date = new Date();
		// 格式化当前时间
		String runtime = DateUtil.format(date);
		// 运营商
		String operator = "";
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = manager.getSimOperator();
		if (IMSI != null) {
			// The SIM operator code is compared as an exact string. Three codes share one carrier
			// label, two others get one label each, and anything else, including null, gets the
			// unknown label.
			if (IMSI.equals("46000") || IMSI.equals("46002") || IMSI.equals("46007")) {
				// 中国移动
				operator = "中国移动";
			}
			else if (IMSI.equals("46001")) {
				// 中国联通
				operator = "中国联通";
			}
			else if (IMSI.equals("46003")) {
				// 中国电信
				operator = "中国电信";
			}
			else {
				// 未知
				operator = "未知";
			}
		}
		else {
			// 未知
			operator = "未知";
		}
		// APP版本
		String versionName = VersionUtils.getVersionName(context);
		// JSON对象
		JSONObject tempObject;
		// 手机的基本信息
		JSONObject phoneObject = new JSONObject();
		// Builds {"phone":{deviceid, platform, version, brand, resolution}, "apprun":{network,
		// runtime, operatorer, appversion}}. platform is always "1", brand joins brand and model
		// with no separator, and resolution is width*height, so 720 and 1280 give "720*1280".
		try {
			// 手机的基本信息赋值
			tempObject = new JSONObject();
			tempObject.put("deviceid", deviceId);
			// 手机平台
			tempObject.put("platform", "1");
			// 手机版本
			tempObject.put("version", Build.VERSION.RELEASE);
			// 手机品牌型号
			tempObject.put("brand",
					Build.BRAND + Build.MODEL);
			// 分辨率
			tempObject.put("resolution", VersionUtils.getScreenWidth(context) + "*"
					+ VersionUtils.getScreenHeight(context));
			phoneObject.put("phone", tempObject);
			// 基本信息
			tempObject = new JSONObject();
			tempObject.put("network", network);
			tempObject.put("runtime", runtime);
			tempObject.put("operatorer", operator);
			tempObject.put("appversion", versionName);
			phoneObject.put("apprun", tempObject);
		}
		catch (Exception e) {
			e.printStackTrace();
			// Returning null makes uploadBaseInfo skip the upload rather than send a partial
			// object.
			return null;
		}
		return phoneObject.toString();
	}

	/**
	 * 执行上传手机基本数据的动作
	 */
	public void uploadBaseInfo() {
		try {
			// Without a network nothing is built or sent.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return;
			}
			String baseInfo = buildBaseInfo();
			if (!StringUtil.isNotEmpty(baseInfo)) {
				return;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			// 取当前时间
			Date date = new Date();
			// 格式化当前时间
			String time = DateUtil.format(date);
			// 取appkey
			String appkey = VersionUtils.getAppKey(context);
			// 签名参数
			String pKey = Md5Util.md5Hex(time + "YOUR_PKEY_SALT");
			// The time sent must be the same string that was hashed into pkey, so both come from a
			// single DateUtil.format call.
			map.put("time", time);
			map.put("pkey", pKey);
			map.put("appkey", appkey);
			map.put("content", baseInfo);
			// 提交上传手机基本数据的异步任务
			BaseInfoUploadTask baseUploadTask = new BaseInfoUploadTask();
			// The upload runs asynchronously, so this method returns before the server replies.
			// The outcome is only logged by BaseInfoUploadTask.
			baseUploadTask.execute(map);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
