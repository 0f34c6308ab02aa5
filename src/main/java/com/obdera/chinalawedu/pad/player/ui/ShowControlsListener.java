/*
 * Click listener that only calls refreshControls on the player and ignores the clicked view.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

final class ShowControlsListener implements android.view.View.OnClickListener {
	final Player player;

	ShowControlsListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		this.player.refreshControls();
	}
}
