package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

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
		if (this.player.userSession.isPurchased()) {
			this.player.showPaperPanel();
			// The panel always opens. A fetch starts only for a streamed video, with network,
			// while no paper is loaded. Each click in that state starts another thread.
			if (!this.player.videoManager.isLocal()) {
				if (NetworkUtil.isNetworkAvailable(Player.context)) {
					if (!this.player.paperManager.isLoaded()) {
						new Thread(new PaperKeyTask(this.player.handler, new String(this.player.videoManager.getVideoId()),
								new String(this.player.paperKey), this.player.timeNodeManager.getTimeNodes())).start();
					}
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
