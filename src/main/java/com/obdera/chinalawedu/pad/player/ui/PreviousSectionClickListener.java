/*
 * Moves playback to the previous section when the click is allowed. The controller steps back
 * first, then the new section is checked for offline availability and network rules; a failed
 * check calls moveToNext to step it forward again. On success, the per-section paper, time points,
 * notes and call state are cleared and playback restarts at the new index.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class PreviousSectionClickListener implements View.OnClickListener {
	final Player player;

	PreviousSectionClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		if (this.player.playbackController.isFirst()) {
			ToastUtil.showToast(Player.self, "已是第一节");
		} else {
			PlaybackState playbackState = this.player.playbackController.getPreviousCourse();
			// Proceeds when there is no previous state, when the user is first-login, or when the
			// previous section's speed is not "0". A previous section with speed "0" sends other
			// users to buy or to login.
			if ((playbackState == null) || ((this.player.app.isFirstLogin())
					|| (!("0".equals(playbackState.getSpeed()))))) {
				// Nothing happens until the current source is prepared.
				if (!this.player.playbackController.isPrepared()) {
					return;
				}
				this.player.savePlayState();
				this.player.playbackController.moveToPrevious();
				// The title is parsed to an int and back, so the title must be numeric or
				// NumberFormatException is thrown; "07" becomes "7".
				int j = this.player.downloadDao.getDownloadType(this.player.cwareId,
						String.valueOf(Integer.parseInt(this.player.playbackController.getTitle())));
				// -1: the section is not available offline
				if (j == -1) {
					if (!NetworkUtil.isNetworkAvailable(Player.self)) {
						this.player.playbackController.moveToNext();
						ToastUtil.showToast(Player.self, "请连接网络");
						return;
					}
					AppPreferences.getInstance();
					if ((AppPreferences.isPlayCheck())
							&& (!NetworkUtil.isWifiConnected(Player.self))) {
						this.player.playbackController.moveToNext();
						ToastUtil.showToast(Player.self, "请修改只在wifi下播放设置");
						return;
					}
				}
				// These resets run only after every check has passed, so a rejected move leaves
				// the current section's data intact.
				this.player.completed = false;
				this.player.needsReload = false;
				this.player.paperData.clear();
				this.player.timePointParser.clear();
				this.player.playbackController.reset();
				this.player.noteList.clear();
				this.player.callStateListener.clearCallState();
				// The adapter selection and currentIndex follow the controller's new index before
				// startPlayback runs.
				if (this.player.playbackController.getCurrentCourse() != null) {
					this.player.currentIndex = this.player.playbackController.getIndex();
					this.player.courseListAdapter.setSelectedPosition(this.player.currentIndex);
					this.player.preparing = false;
					this.player.startPlayback();
				}
			} else {
				if (this.player.app.isLoggedInFlag()) {
					this.player.showBuyDialog();
				} else {
					ToastUtil.showToast(Player.self, R.string.login_tip_first_play_tip);
					this.player.openLogin();
				}
			}
		}
	}
}
