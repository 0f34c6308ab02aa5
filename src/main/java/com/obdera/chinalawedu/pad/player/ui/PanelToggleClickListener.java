/*
 * Tap handler: when videoPanel is GONE it calls showVideoMode, and for any other visibility,
 * INVISIBLE included, it calls showAudioMode.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

/**
 * 控制显示或隐藏播放列表面板
 * 
 */
final class PanelToggleClickListener implements View.OnClickListener {

    PanelToggleClickListener(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final void onClick(View view) {
	if (player.videoPanel.getVisibility() == View.GONE) {
	    player.showVideoMode();
	} else {
	    player.showAudioMode();
	}
    }
}
