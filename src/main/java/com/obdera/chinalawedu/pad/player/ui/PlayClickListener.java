/*
 * Play-button handler for the course at player.currentIndex. If isFirstLogin() is true or the
 * course speed is not "0", running playback is paused and the overlay toggled. Otherwise the buy
 * dialog or the login flow is shown.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;

/**
 * 播放按钮的点击事件
 * 
 */
final class PlayClickListener implements View.OnClickListener {

    PlayClickListener(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final void onClick(View view) {
	Object objItem = player.playbackController.getItems().get(
		player.currentIndex);
	// 如果点中的是分割线则不进行任何操作
	if (objItem instanceof String) {
	    return;
	} else {
	    // The cast course is kept in a field between taps. A separator at currentIndex ends the
	    // tap before this point.
	    referenceCwareInfo = (PlaybackState) objItem;
	}
	if (player.app.isFirstLogin()
		|| !referenceCwareInfo.getSpeed()
			.equals("0")) {
	    if (player.playbackController.isPrepared() && player.playing) {
		player.mediaPlayer.pause();
		player.setPausedState();
	    }
	    player.toggleOverlay();
	} else {
	    if (player.app.isLoggedInFlag()) {
		player.showBuyDialog();
	    } else {
		ToastUtil.showToast(Player.self, R.string.video_audi_tip);
		player.openLogin();
	    }
	}
    }

    private PlaybackState referenceCwareInfo;
}
