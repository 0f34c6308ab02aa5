/*
 * When app.isFirstLogin() is false, a tap on the control bar opens the buy dialog, or shows a
 * toast and the login screen if the user is not logged in. Otherwise, running playback is paused
 * and the controls are shown.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;

/**
 * 用户点击控制条中暂停播放操作的点击事件
 * 
 */
final class ControlClickListener implements View.OnClickListener {
    ControlClickListener(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final void onClick(View view) {
	if (!player.app.isFirstLogin()) {
	    if (player.app.isLoggedInFlag()) {
		player.showBuyDialog();
	    } else {
		ToastUtil.showToast(Player.self, R.string.video_audi_tip);
		player.openLogin();
	    }
	} else {
	    if (player.playbackController.isPrepared() && player.playing) {
		player.mediaPlayer.pause();
		player.setPausedState();
	    }
	    if (!player.keepControls) {
		player.showControls();
		// Message 1 is queued 10 × 1000 = 10000 ms later, and only when keepControls is false.
		player.handler.sendEmptyMessageDelayed(1, 10 * 1000L);
	    }
	}
    }
}
