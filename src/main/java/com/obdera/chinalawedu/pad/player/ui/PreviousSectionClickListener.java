package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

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
		if (this.player.videoManager.isLast()) {
			ToastUtil.showText(Player.context, "已是最后一节");
		} else {
			// Steps forward to the next section. Free users pass only when there is no state or
			// its speed is not "0".
			PlaybackState playbackState = this.player.videoManager.getNext();
			if ((playbackState == null) || ((this.player.userSession.isPurchased())
					|| (!("0".equals(playbackState.getSpeed()))))) {
				if (!this.player.videoManager.isPrepared()) {
					return;
				}
				this.player.saveProgress();
				this.player.videoManager.moveToNext();
				// The move comes first so the download state is read for the target section. Each
				// early return below moves back again to undo it. parseInt turns "007" into "7"
				// and throws on a non-numeric id.
				int j = this.player.videoDao.getDownloadState(this.player.courseId,
						String.valueOf(Integer.parseInt(this.player.videoManager.getVideoId())));
				// -1: the section is not available offline
				if (j == -1) {
					if (!NetworkUtil.isNetworkAvailable(Player.context)) {
						this.player.videoManager.moveToPrevious();
						ToastUtil.showText(Player.context, "请连接网络");
						return;
					}
					AppPreferences.getInstance();
					if ((AppPreferences.isPlayCheck())
							&& (!NetworkUtil.isWifi(Player.context))) {
						this.player.videoManager.moveToPrevious();
						ToastUtil.showText(Player.context, "请修改只在wifi下播放设置");
						return;
					}
				}
				// Save the old section's record, then clear all per-section state before the new
				// section plays.
				this.player.saveStudyRecord();
				this.player.resetViews();
				this.player.paperManager.clear();
				this.player.timeNodeManager.clear();
				this.player.videoManager.resetProgress();
				this.player.noteManager.clear();
				this.player.playRecorder.reset();
				// With no current video, the state is cleared but nothing new plays.
				if (this.player.videoManager.getCurrentVideo() != null) {
					this.player.currentSection = this.player.videoManager.getCurrentSection();
					this.player.sectionListView.setCurrentSection(this.player.currentSection);
					this.player.stopPlayback();
					this.player.playSection();
				}
			} else {
				if (this.player.userSession.isLoggedIn()) {
					this.player.showBuyDialog();
				} else {
					ToastUtil.showTextRes(Player.context, 2131361941);
					this.player.showLogin();
				}
			}
		}
	}
}
