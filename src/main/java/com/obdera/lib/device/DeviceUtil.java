package com.obdera.lib.device;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

/**
 * 设备标识工具类
 */
public final class DeviceUtil {

	/**
	 * 设备号：IMEI，取不到时用 ANDROID_ID，再取不到时用由机型信息算出的固定串
	 */
	public static String getDeviceId(Context context) {
		String id = VersionUtils.getDeviceId(context);
		if (id.length() == 0) {
			id = VersionUtils.getFallbackDeviceId(context);
		}
		if (id.length() == 0) {
			String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER
					+ Build.MODEL + Build.PRODUCT;
			id = UUID.nameUUIDFromBytes(build.getBytes()).toString().replace("-", "");
		}
		return id;
	}

	/** 机器号，即设备号 */
	public static String getMachineId(Context context) {
		return getDeviceId(context);
	}

	public static String getMid(Context context) {
		return getMachineId(context);
	}

	/** 平台标识，即设备号（与 AppConstants.appKey 同值，用作本地讲义的密钥） */
	public static String getPlatformId(Context context) {
		return getDeviceId(context);
	}

	/** 应用版本名 */
	public static String getAppVersion(Context context) {
		return VersionUtils.getVersionName(context);
	}
}
