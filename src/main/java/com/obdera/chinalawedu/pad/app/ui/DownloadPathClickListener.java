/*
 * Opens the path screen to choose the download directory when the download path item is clicked.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;

/**
 * 下载路径设置单击事件监听器
 */

final class DownloadPathClickListener implements View.OnClickListener {

	final SettingActivity activity;

	DownloadPathClickListener(SettingActivity activity) {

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
		// The "download" extra marks this launch; the import path listener sends "import" with the
		// same request code 0.
		intent.putExtra("path", "download");
		activity.startActivityForResult(intent, 0);
	}
}
