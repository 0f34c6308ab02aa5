/*
 * Holds one static SharedPreferences shared by every subclass; init must run before any subclass
 * reads it, and a later init replaces it for all of them.
 */
package com.obdera.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置的存储基类：子类通过静态的 preferences 读写
 */
public class PreferencesStore {

	protected static SharedPreferences preferences;

	protected PreferencesStore() {
	}

	/** 打开名为 name 的偏好设置文件 */
	public static void init(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
