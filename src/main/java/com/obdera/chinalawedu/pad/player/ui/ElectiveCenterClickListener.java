/*
 * Dialog handler that acts only on the negative button. It pauses running playback, then opens
 * ElectiveCenterActivity with empty tutor and topic extras, and does not finish the player.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinalawedu.pad.shopping.ui.ElectiveCenterActivity;

/**
 * 点击对话框的否定按钮后进入选课中心
 * 
 */
final class ElectiveCenterClickListener implements DialogInterface.OnClickListener {

    ElectiveCenterClickListener(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
	if (i == DialogInterface.BUTTON_NEGATIVE) {
	    // If the video is prepared and playing, the media player is paused before the new screen
	    // opens.
	    if (player.playbackController.isPrepared() && player.playing) {
		player.mediaPlayer.pause();
		player.setPausedState();
	    }
	    Intent intent = new Intent(player, ElectiveCenterActivity.class);
	    intent.putExtra("TutorId", "");
	    intent.putExtra("TutorName", "");
	    intent.putExtra("TopicId", "");
	    intent.putExtra("TopicName", "");
	    player.startActivity(intent);
	}
    }
}
