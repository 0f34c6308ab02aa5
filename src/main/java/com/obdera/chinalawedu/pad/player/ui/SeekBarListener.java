/*
 * Keeps the time label in step with the seek bar. When the user releases the bar, it seeks the
 * prepared player, syncs the lecture papers to the node at that second and resumes playback.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.widget.SeekBar;

import com.obdera.lib.util.TimeFormatter;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final Player player;

	SeekBarListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// Progress is in milliseconds, so 95000 shows as formatSeconds(95) followed by "/" and
		// durationText.
		this.player.progressText.setText(new StringBuilder(String.valueOf(TimeFormatter.formatSeconds(i / 1000))).append("/")
				.append(this.player.durationText).toString());
		this.player.progressText.invalidate();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {
		// While this is true, ProgressTimerTask sends no refresh messages, so progress updates do
		// not move the bar during the drag.
		this.player.keepControls = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {
		this.player.keepControls = false;
		if (this.player.playbackController.isPrepared()) {
			this.player.seekPlayer(this.player.seekBar.getProgress());
			this.player.syncPapers(
					this.player.timePointParser.getNodeIdAt(this.player.seekBar.getProgress() / 1000));
			if (!this.player.playing) {
				this.player.mediaPlayer.start();
				this.player.setPlayingState();
				this.player.refreshControls();
			}
		}
	}
}
