/*
 * Shows a single-choice dialog of four font sizes whose positions 0 to 3 match the indexes
 * SettingFontSizeChoiceListener stores; item 0 is preselected whatever is saved.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.AlertDialog;
import android.view.View;

final class SettingFontSizeClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingFontSizeClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		new AlertDialog.Builder(this.activity.context)
				.setTitle("请选择讲义字号")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(new String[] { "小", "中", "大", "超大" }, 0,
						new SettingFontSizeChoiceListener(this))
				.setNegativeButton("取消", null).show();
	}
}
