package com.obdera.chinalawedu.pad.player.ui;

import java.util.TimerTask;

/**
 * Runs on the timer thread; the only work it does is post to the player's handler, which does the
 * refresh.
 */
final class ProgressTimerTask extends TimerTask {
	final Player player;

	ProgressTimerTask(Player player) {
		this.player = player;
	}

	@Override
	public final void run() {
		// Asks the handler for a progress refresh while playing and not seeking
		if (this.player.playbackController.isPrepared()) {
			if (this.player.playing) {
				if (!this.player.keepControls) {
					// Removing queued refreshes first keeps at most one pending, so a busy handler
					// never builds a backlog.
					this.player.handler.removeMessages(3);
					this.player.handler.sendEmptyMessage(3);
				}
			}
		}
	}
}
