/*
 * Handles taps in the video list. A video plays when the app reports first login or the item's
 * speed is "1", subject to the same local, network and Wi-Fi checks as the history list. Otherwise
 * a logged-in user gets the buy dialog and anyone else is sent to login.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;

final class MainItemClickListener implements OnItemClickListener {
	final MainActivity activity;

	MainItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, View view,
			final int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item == null || (item instanceof String)) {
			return;
		}

		// currentIndex is updated even for position 0, which then does nothing further because
		// everything below requires an index above 0.
		activity.currentIndex = position;
		PlaybackState state = (PlaybackState) item;
		if (state != null && activity.currentIndex > 0) {
			if (activity.app.isFirstLogin() || "1".equals(state.getSpeed())) {
				// A result other than -1 from getDownloadType lets the video play without any
				// network check.
				if (activity.videoRecordDao.getDownloadType(state.getLastPlayedTime(),
						state.getCourseTitle()) != -1) {
					activity.playVideo(activity.currentIndex);
				} else if (NetworkUtil.isNetworkAvailable(activity.context)) {
					if (NetworkUtil.isWifiConnected(activity.context)) {
						activity.playVideo(activity.currentIndex);
					} else {
						if (!AppPreferences.getInstance().isPlayCheck()) {
							activity.playVideo(
									activity.currentIndex);
						} else {
							ToastUtil.showToast(activity.context, "请修改播放网络设置");
						}
					}
				} else {
					ToastUtil.showToast(activity.context, "请连接网络");
				}
			} else if (activity.app.isLoggedIn()) {
				MainActivity.showBuyDialog(activity);
			} else {
				ToastUtil.showToast(activity.context, R.string.please_login);
				activity.openLogin();
			}
		}
	}
}
