/*
 * Dialog key listener that calls exitPlayer on the back key. It returns false for every key, back
 * included, so the dialog's own key handling still runs.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 用户在对话框上按返回键时退出播放
 * 
 */
final class PlayerBackKeyListener implements DialogInterface.OnKeyListener {

    PlayerBackKeyListener(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    player.exitPlayer();
	}
	return false;
    }
}
