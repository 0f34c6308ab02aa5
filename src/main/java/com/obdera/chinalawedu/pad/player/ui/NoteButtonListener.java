package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

import com.obdera.lib.widget.ToastUtil;

final class NoteButtonListener implements View.OnClickListener {
	final Player player;

	NoteButtonListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		// Unpurchased users get the buy dialog when logged in, otherwise a toast and the login
		// screen. Notes also need a non-empty time-node list.
		if (this.player.userSession.isPurchased()) {
			if ((this.player.timeNodeManager != null) && (this.player.timeNodeManager.getTimeNodes() != null)) {
				if (this.player.timeNodeManager.getTimeNodes().size() > 0) {
					this.player.openNotes();
				} else {
					ToastUtil.showText(Player.context, "本章节不支持笔记功能");
				}
			} else {
				ToastUtil.showText(Player.context, "本章节不支持笔记功能");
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
