/*
 * Stores strings in the private "exam" SharedPreferences file: getValue returns "" for a missing
 * key, and putValue writes each key synchronously with commit.
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.content.Context;
import android.content.SharedPreferences;

public final class ExamPrefs {
	private SharedPreferences prefs;

	public ExamPrefs(Context ctx) {
		this.prefs = ctx.getSharedPreferences("exam" , Context.MODE_PRIVATE);
	}

	public final String getValue(String key) {
		return prefs.getString(key, "");
	}

	public final void putValue(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
