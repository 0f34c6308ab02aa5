package com.obdera.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * 网络状态工具类
 */
public final class NetworkUtil {

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}
		return manager.getActiveNetworkInfo();
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** 当前连接是否为WIFI */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 当前连接是否为手机网络 */
	public static boolean isMobileNetwork(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** 手机网络是否走WAP接入点（名称含wap或设有代理） */
	public static boolean isWap(Context context) {
		if (!isMobileNetwork(context)) {
			return false;
		}
		String extra = activeInfo(context).getExtraInfo();
		if (extra != null && extra.toLowerCase().contains("wap")) {
			return true;
		}
		return Proxy.getDefaultHost() != null;
	}

	/** 网络是否受限：当前连接被系统阻止 */
	public static boolean isRestricted(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null
				&& info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
	}
}
