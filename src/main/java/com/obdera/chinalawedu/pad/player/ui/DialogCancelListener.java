/*
 * Dialog button handler that exits the player first and then cancels the dialog, whichever button
 * was pressed.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.content.DialogInterface;

/**
 * 用户点击对话框按钮后退出播放并关闭对话框
 * 
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {

    DialogCancelListener(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	player.exitPlayer();
	dialog.cancel();
    }
}
