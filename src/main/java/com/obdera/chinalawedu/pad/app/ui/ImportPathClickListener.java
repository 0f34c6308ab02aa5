/*
 * Opens the path screen to choose the import directory when the import path item is clicked.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;

/**
 * 导入路径设置单击事件监听器
 */

final class ImportPathClickListener implements View.OnClickListener {

	final SettingActivity activity;

	ImportPathClickListener(SettingActivity activity) {

		this.activity = activity;
	}

	/**
	 * 单击事件处理
	 * 
	 * @param v
	 *            View
	 */
	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(activity.context, PathActivity.class);
		// The "import" extra marks this launch; the download path listener sends "download" with
		// the same request code 0.
		intent.putExtra("path", "import");
		activity.startActivityForResult(intent, 0);
	}
}
