/*
 * Opens the note-list panel for first-login users when the section has at least one time point,
 * and otherwise toasts that notes are unsupported. Other users get the buy dialog if logged in,
 * and a login prompt otherwise.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class NoteButtonListener implements View.OnClickListener {
	final Player player;

	NoteButtonListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		if (this.player.app.isFirstLogin()) {
			// A null parser or a null list gets the same toast as an empty list.
			if ((this.player.timePointParser != null) && (this.player.timePointParser.getTimePoints() != null)) {
				if (this.player.timePointParser.getTimePoints().size() > 0) {
					this.player.showNoteListPanel();
				} else {
					ToastUtil.showToast(Player.self, "本章节不支持笔记功能");
				}
			} else {
				ToastUtil.showToast(Player.self, "本章节不支持笔记功能");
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
