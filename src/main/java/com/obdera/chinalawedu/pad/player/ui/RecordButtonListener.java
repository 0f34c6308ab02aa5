package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class RecordButtonListener implements View.OnClickListener {
	final Player player;

	RecordButtonListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		if (this.player.userSession.isPurchased()) {
			this.player.showNotePanel();
			// Notes load once per section. Offline, the panel shows whatever the note manager
			// already holds instead of fetching.
			if (!this.player.noteManager.isLoaded()) {
				if (NetworkUtil.isNetworkAvailable(Player.context)) {
					this.player.loadNotes();
				} else {
					this.player.updateNoteCount();
					this.player.refreshNoteList();
				}
			}
		} else {
			if (this.player.userSession.isLoggedIn()) {
				this.player.showBuyDialog();
			} else {
				ToastUtil.showTextRes(Player.context, 2131361941);
				this.player.showLogin();
			}
		}
	}
}
