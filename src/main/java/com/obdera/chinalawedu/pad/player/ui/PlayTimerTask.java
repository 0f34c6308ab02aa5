package com.obdera.chinalawedu.pad.player.ui;

import java.util.TimerTask;

/**
 * 未暂停时累计计数,达到20、40、60时分别通知播放界面
 * 
 */
final class PlayTimerTask extends TimerTask {

    PlayTimerTask(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final void run() {
	// Counts only while not paused. Each message is sent once, when the count reaches exactly 20,
	// 40 or 60.
	if (!player.controller.isPaused()) {
	    player.tickCount = player.tickCount + 1;
	    if (player.tickCount == 20) {
		player.handler.sendEmptyMessage(8);
	    } else if (player.tickCount == 40) {
		player.handler.sendEmptyMessage(28);
	    } else if (player.tickCount == 60) {
		player.handler.sendEmptyMessage(18);
	    }
	}
    }
}
