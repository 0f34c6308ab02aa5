package com.obdera.chinalawedu.pad.exam.task;

import android.content.Context;
import android.content.SharedPreferences;

public final class ExamPrefs {
	private SharedPreferences prefs;

	public ExamPrefs(Context ctx) {
		this.prefs = ctx.getSharedPreferences("exam" , Context.MODE_PRIVATE);
	}

	public final String getValue(String paramString) {
		return prefs.getString(paramString, "");
	}

	public final void putValue(String paramString1, String paramString2) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(paramString1, paramString2);
		editor.commit();
	}
}
