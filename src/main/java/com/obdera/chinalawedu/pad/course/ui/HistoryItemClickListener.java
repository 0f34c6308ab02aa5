/*
 * Decides whether tapping a history row starts playback. A locally available item plays straight
 * away. Otherwise playback needs a network and, off Wi-Fi, the play-check preference switched off;
 * each refusal ends in a toast instead.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.course.playback.PlayPosition;

final class HistoryItemClickListener implements OnItemClickListener {
	final HistoryActivity activity;

	HistoryItemClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, View view,
			final int position, long id) {
		// The cast expects every entry in records to be a PlayPosition, indexed by the tapped list
		// position.
		PlayPosition playPosition = (PlayPosition) activity.records.get(position);
		// A result other than -1 means the item is available locally
		if (activity.courseWareDao.getDownloadType(playPosition.getEndSeconds() + "",
				playPosition.getPositionSeconds() + "") != -1) {
			HistoryActivity.openPlayer(activity,
					playPosition.getEndSeconds(),
					playPosition.getPositionSeconds() + "");
		} else if (NetworkUtil.isNetworkAvailable(activity)) {
			if (NetworkUtil.isWifiConnected(activity)) {
				HistoryActivity.openPlayer(activity,
						playPosition.getEndSeconds(),
						playPosition.getPositionSeconds() + "");
			} else {
				// On a non-Wi-Fi network, isPlayCheck returning true blocks playback and asks the
				// user to change the playback network setting.
				if (!AppPreferences.getInstance().isPlayCheck()) {
					HistoryActivity.openPlayer(activity,
							playPosition.getEndSeconds(),
							playPosition.getPositionSeconds() + "");
				} else {
					ToastUtil.showToast(activity, "请修改播放网络设置");
				}
			}
		} else {
			ToastUtil.showToast(activity, "请连接网络");
		}
	}
}
