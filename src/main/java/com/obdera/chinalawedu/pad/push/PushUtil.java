/*
 * Builds the push username by appending "android" to an account; for example, device id "abc"
 * gives "abcandroid".
 */
package com.obdera.chinalawedu.pad.push;

import android.content.Context;

import com.obdera.lib.device.DeviceUtil;

public final class PushUtil
{
	/**
	 * 推送账号的用户名：应用标识（设备号）+ android
	 */
	public static String getAppKey(Context context)
	{
		return getUsername(DeviceUtil.getDeviceId(context));
	}

	/**
	 * 由应用标识得出推送账号的用户名
	 */
	static String getUsername(String account)
	{
		return account + "android";
	}
}
