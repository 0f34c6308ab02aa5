/*
 * Click listener that only calls toggleOverlay on the player and ignores the clicked view.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

final class ToggleViewClickListener implements android.view.View.OnClickListener {
	final Player player;

	ToggleViewClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		this.player.toggleOverlay();
	}
}
