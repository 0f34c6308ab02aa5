package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

final class MiniPlayClickListener implements android.view.View.OnClickListener {
	final Player player;

	MiniPlayClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		// Start only when paused, so setPlayingState isn't repeated. The toolbar hides either way.
		if (!this.player.playing) {
			this.player.mediaPlayer.start();
			this.player.setPlayingState();
		}
		this.player.hideToolbar();
	}
}
