/*
 * Opens the center note panel through player.openCenterPaper on every tap.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

final class PlayerActionClickListener implements View.OnClickListener {

    PlayerActionClickListener(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final void onClick(View view) {
	player.openCenterPaper();
    }
}
