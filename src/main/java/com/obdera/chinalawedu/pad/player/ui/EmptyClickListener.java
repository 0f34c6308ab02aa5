/*
 * Click listener that does nothing: it keeps the Player reference but ignores every click.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

final class EmptyClickListener implements android.view.View.OnClickListener {
	final Player player;

	EmptyClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
	}
}
