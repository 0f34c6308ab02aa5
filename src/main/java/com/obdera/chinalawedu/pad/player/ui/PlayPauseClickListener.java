/*
 * Toggles between pause and play once the source is prepared, and ignores clicks before that.
 * Pausing also hides a visible loading bar, and resuming refreshes the controls.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

final class PlayPauseClickListener implements android.view.View.OnClickListener {
	final Player player;

	PlayPauseClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		if (this.player.playbackController.isPrepared()) {
			if (this.player.playing) {
				this.player.mediaPlayer.pause();
				this.player.setPausedState();
				if (this.player.loadingBar.getVisibility() == 0) {
					this.player.loadingBar.setVisibility(8);
				}
			} else {
				this.player.mediaPlayer.start();
				this.player.setPlayingState();
				this.player.refreshControls();
			}
		}
	}
}
