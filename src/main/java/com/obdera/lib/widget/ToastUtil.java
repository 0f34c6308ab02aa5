package com.obdera.lib.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息工具类
 */
public final class ToastUtil {

	/** 短时显示文字 */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 短时显示字符串资源 */
	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showToastRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showText(Context context, String text) {
		show(context, text);
	}

	public static void showTextRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showMessage(Context context, String text) {
		show(context, text);
	}

	public static void showMessage(Context context, int resId) {
		show(context, resId);
	}

	public static void showMessageRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showError(Context context, String text) {
		show(context, text);
	}

	public static void showError(Context context, int resId) {
		show(context, resId);
	}

	public static void showShort(Context context, String text) {
		show(context, text);
	}

	public static void showShort(Context context, int resId) {
		show(context, resId);
	}

	/** 长时显示文字 */
	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** 长时显示字符串资源 */
	public static void showLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
}
