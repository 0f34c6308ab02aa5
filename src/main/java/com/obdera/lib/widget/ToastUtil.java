package com.obdera.lib.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息工具类
 */
public final class ToastUtil {

	/** 短时显示文字 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 短时显示字符串资源 */
	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** 长时显示字符串资源 */
	public static void showLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
}
