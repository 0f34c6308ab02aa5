package com.obdera.chinalawedu.pad.player.ui;

import java.util.TimerTask;

/**
 * 视频未准备好时累计计数,达到20、40、60时分别通知播放界面
 * 
 */
final class PlayTimerTask extends TimerTask {

    PlayTimerTask(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final void run() {
	// Counts only while the video is not prepared. Each message is sent once, when the count
	// reaches exactly 20, 40 or 60.
	if (!player.playbackController.isPrepared()) {
	    player.retryCount = player.retryCount + 1;
	    if (player.retryCount == 20) {
		player.handler.sendEmptyMessage(8);
	    } else if (player.retryCount == 40) {
		player.handler.sendEmptyMessage(28);
	    } else if (player.retryCount == 60) {
		player.handler.sendEmptyMessage(18);
	    }
	}
    }
}
