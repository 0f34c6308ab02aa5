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
}
