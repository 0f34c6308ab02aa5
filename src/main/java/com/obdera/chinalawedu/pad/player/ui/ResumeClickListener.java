/*
 * Starts playback if it is paused and updates the playing state, then always hides the overlay.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

final class ResumeClickListener implements android.view.View.OnClickListener {
	final Player player;

	ResumeClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		if (!this.player.playing) {
			this.player.mediaPlayer.start();
			this.player.setPlayingState();
		}
		this.player.hideOverlay();
	}
}
