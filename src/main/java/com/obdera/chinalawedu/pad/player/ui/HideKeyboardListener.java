package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.lib.widget.ToastUtil;

final class HideKeyboardListener implements View.OnClickListener {
	final Player player;

	HideKeyboardListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		// Saving requires a purchase. Flag 2 hides the keyboard unless it was forced open.
		// Playback resumes afterwards whether or not a note was saved.
		if (this.player.userSession.isPurchased()) {
			((InputMethodManager) this.player.getSystemService("input_method"))
					.hideSoftInputFromWindow(this.player.getCurrentFocus().getApplicationWindowToken(), 2);
			this.player.saveNote();
		} else {
			if (this.player.userSession.isLoggedIn()) {
				this.player.showBuyDialog();
			} else {
				ToastUtil.showTextRes(Player.context, 2131361941);
				this.player.showLogin();
			}
		}
		if (!this.player.isPlaying) {
			this.player.videoView.start();
			this.player.onPlayStarted();
		}
	}
}
