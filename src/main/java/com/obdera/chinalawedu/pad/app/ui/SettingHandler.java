/*
 * Handler for the setting page that turns background results into UI changes: update-check results
 * set the progress label and help button, download results dismiss progress and then toast or
 * install, and feedback results show a toast and, on success, slide the panel out.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

/**
 * 设置页消息处理器
 */

final class SettingHandler extends Handler {

	final SettingActivity activity;

	SettingHandler(SettingActivity activity) {

		this.activity = activity;
	}

	/**
	 * 处理消息
	 * 
	 * @param msg
	 *            Message
	 */
	@Override
	public final void handleMessage(Message msg) {

		// Codes 3 to 6 report the update check and installer download; 2221, 222 and 2222 report
		// whether the feedback was sent.
		switch (msg.what) {
		case 3:
			activity.dismissProgress();
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.progressLabel.setText("为了您更好的体验，请升级最新版本。");
			activity.helpButton.setVisibility(View.VISIBLE);
			// The "info" text is saved in dialogMessage, which the update check click later passes
			// to showUpdateDialog.
			activity.dialogMessage = msg.getData().getCharSequence("info");
			break;

		case 4:
			activity.dismissProgress();
			activity.progressBar.setVisibility(View.INVISIBLE);
			// The second tab shows the same text when it skips the check.
			activity.progressLabel.setText("当前为最新版本，版本号为：" + activity.getVersionName());
			break;

		case 5:
			activity.dismissProgress();
			ToastUtil.showToast(activity.context, "安装文件下载失败");
			break;

		case 6:
			activity.dismissProgress();
			activity.updateManager.installApk();
			break;

		case 2221:
			ToastUtil.showToast(activity.context, "反馈成功");
			activity.slideBackground.setBackgroundResource(R.color.trans);
			activity.slidePanel.setAnimation(activity.slideOutAnimation);
			// This uses the same close steps as the feedback panel listeners.
			activity.slideOutAnimation.startNow();
			break;

		case 222:
		case 2222:
			ToastUtil.showToast(activity.context, "反馈失败，请重试");
			break;

		default:
			break;
		}
		// The base handler runs after every code, including codes this switch does not match.
		super.handleMessage(msg);
	}
}
