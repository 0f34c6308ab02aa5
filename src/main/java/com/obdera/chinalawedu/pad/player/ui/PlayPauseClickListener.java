package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

final class PlayPauseClickListener implements android.view.View.OnClickListener {
	final Player player;

	PlayPauseClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		// Clicks before the video is prepared are ignored. Pausing also hides the overlay, and
		// starting also hides the controls.
		if (this.player.videoManager.isPrepared()) {
			if (this.player.isPlaying) {
				this.player.videoView.pause();
				this.player.onPlayPaused();
				if (this.player.overlayView.getVisibility() == 0) {
					this.player.overlayView.setVisibility(8);
				}
			} else {
				this.player.videoView.start();
				this.player.onPlayStarted();
				this.player.hideControls();
			}
		}
	}
}
