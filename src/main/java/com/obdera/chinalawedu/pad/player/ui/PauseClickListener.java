/*
 * Click listener that only calls showControls on the player and ignores the clicked view.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

final class PauseClickListener implements android.view.View.OnClickListener {
	final Player player;

	PauseClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		this.player.showControls();
	}
}
