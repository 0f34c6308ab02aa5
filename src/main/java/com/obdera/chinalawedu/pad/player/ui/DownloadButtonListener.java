/*
 * For a first-login user, a click opens the notes tab. When the course is streamed, the network is
 * up and the paper data is unmodified, it also starts a background PaperKeyTask that reports to
 * the player's handler with the title, courseware id and time points. Other users get the buy
 * dialog if logged in, and a login prompt otherwise.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.download.paper.PaperKeyTask;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class DownloadButtonListener implements View.OnClickListener {
	final Player player;

	DownloadButtonListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		if (this.player.app.isFirstLogin()) {
			this.player.showNotesTab();
			if (!this.player.playbackController.isLocal()) {
				if (NetworkUtil.isNetworkAvailable(Player.self)) {
					if (!this.player.paperData.isModified()) {
						new Thread(new PaperKeyTask(this.player.handler, new String(this.player.playbackController.getTitle()),
								new String(this.player.cwareId), this.player.timePointParser.getTimePoints())).start();
					}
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
