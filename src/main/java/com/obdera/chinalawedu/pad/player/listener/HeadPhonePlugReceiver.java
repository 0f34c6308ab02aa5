package com.obdera.chinalawedu.pad.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.chinalawedu.pad.player.ui.Player;

/**
 * 耳机插拔监听器，拔出耳机时暂停播放
 * 
 */
public final class HeadPhonePlugReceiver extends BroadcastReceiver {

	private final Player player;

	public HeadPhonePlugReceiver(Player player) {
		this.player = player;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The sticky broadcast delivered on registration only reports the current state; only a
		// real unplug (state 0) pauses.
		if (!isInitialStickyBroadcast()
				&& Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())
				&& intent.getIntExtra("state", 0) == 0) {
			player.pausePlayer();
		}
	}
}
