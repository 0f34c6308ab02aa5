/*
 * For first-login users, hides the soft keyboard and saves the typed note; other users go to the
 * buy dialog or to login. Either way, paused playback then resumes.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class HideKeyboardListener implements View.OnClickListener {
	final Player player;

	HideKeyboardListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		// getCurrentFocus must return a view here. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		if (this.player.app.isFirstLogin()) {
			((InputMethodManager) this.player.getSystemService("input_method"))
					.hideSoftInputFromWindow(this.player.getCurrentFocus().getApplicationWindowToken(), 2);
			this.player.saveNote();
		} else {
			if (this.player.app.isLoggedInFlag()) {
				this.player.showBuyDialog();
			} else {
				ToastUtil.showToast(Player.self, R.string.login_tip_first_play_tip);
				this.player.openLogin();
			}
		}
		// This runs after every branch, so the buy and login paths also restart paused playback.
		if (!this.player.playing) {
			this.player.mediaPlayer.start();
			this.player.setPlayingState();
		}
	}
}
