/*
 * Pauses the player when a call starts ringing and resumes it once the line is idle again. The
 * callActive flag makes each ringing-to-idle pair cause exactly one pause and one resume.
 */
package com.obdera.chinalawedu.pad.player.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obdera.chinalawedu.pad.player.ui.Player;

/**
 * 电话状态监听器
 * 
 */
public final class CallStateListener extends PhoneStateListener {

	private final Player player;

	public CallStateListener(Player player) {
		this.player = player;
	}

	/**
	 * Only a ringing state sets this flag, so an idle state with no ringing before it never
	 * resumes playback.
	 */
	private boolean callActive = false;

	/**
	 * Drops the flag without resuming playback, so a later idle state does nothing. The course
	 * switch calls this while tearing down the old course.
	 */
	public final void clearCallState() {
		this.callActive = false;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			if (callActive) {
				// 当前无通话
				callActive = false;
				player.resumePlayer();
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			if (!callActive) {
				// 来电
				callActive = true;
				player.pausePlayer();
			}
			break;
		default:
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
