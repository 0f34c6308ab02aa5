/*
 * Dialog button listener on the main page that opens the elective center screen.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinalawedu.pad.shopping.ui.ElectiveCenterActivity;

/**
 * 选课中心单击事件监听事件
 */
final class ElectiveCenterClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ElectiveCenterClickListener(MainActivity activity) {

		this.activity = activity;
	}

	/**
	 * 选课中心单击
	 * 
	 * @param dialog
	 *            提示框
	 * @param which
	 *            按钮
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// The which argument is not checked, so every button wired to this listener opens the same
		// screen.
		activity.startActivity(new Intent(activity, ElectiveCenterActivity.class));
	}
}
