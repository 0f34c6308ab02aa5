package com.obdera.chinalawedu.pad.player.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class NoteTextWatcher implements TextWatcher {
	final Player player;

	NoteTextWatcher(Player player) {
		this.player = player;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	/**
	 * Any text in the field pauses playback and hides the loading bar. Empty or null text resumes it.
	 * The button label follows the same state.
	 */
	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		if (charsequence != null) {
			if (charsequence.length() != 0) {
				this.player.hideKeyboardButton.setText("保 存");
				// Pause only when playing, so each keystroke doesn't repeat pause and
				// setPausedState.
				if (this.player.playing) {
					if (this.player.mediaPlayer != null) {
						this.player.mediaPlayer.pause();
						this.player.setPausedState();
						if (this.player.loadingBar.getVisibility() == 0) {
							this.player.loadingBar.setVisibility(8);
						}
					}
				}
			} else {
				this.player.hideKeyboardButton.setText("记笔记");
				if (!this.player.playing) {
					if (this.player.mediaPlayer != null) {
						this.player.mediaPlayer.start();
						this.player.setPlayingState();
					}
				}
			}
		} else {
			this.player.hideKeyboardButton.setText("记笔记");
			if (!this.player.playing) {
				if (this.player.mediaPlayer != null) {
					this.player.mediaPlayer.start();
					this.player.setPlayingState();
				}
			}
		}
	}
}
