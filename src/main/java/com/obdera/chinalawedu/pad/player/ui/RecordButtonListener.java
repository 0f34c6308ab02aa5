/*
 * Opens the playlist tab for first-login users. If notes are not loaded yet, it calls
 * reportPlayProgress when online, or saveNoteLocal and setupPlaylist when offline. Other users get
 * the buy dialog if logged in, and a login prompt otherwise.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class RecordButtonListener implements View.OnClickListener {
	final Player player;

	RecordButtonListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		if (this.player.app.isFirstLogin()) {
			this.player.showPlaylistTab();
			// Notes load once per section. Offline, they are read from the local note table
			// instead of fetched.
			if (!this.player.noteList.isLoaded()) {
				if (NetworkUtil.isNetworkAvailable(Player.self)) {
					this.player.reportPlayProgress();
				} else {
					this.player.saveNoteLocal();
					this.player.setupPlaylist();
				}
			}
		} else {
			if (this.player.app.isLoggedInFlag()) {
				this.player.showBuyDialog();
			} else {
				ToastUtil.showToast(Player.self, R.string.login_tip_first_play_tip);
				this.player.openLogin();
			}
		}
	}
}
