/*
 * On each finger lift (action 1 is ACTION_UP), refreshes the controls if they are shown and shows
 * them otherwise. Returning true consumes every touch event.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchPlayListener implements View.OnTouchListener {
	final Player player;

	TouchPlayListener(Player player) {
		this.player = player;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 1) {
			if (this.player.controlsShown) {
				this.player.refreshControls();
			} else {
				this.player.showControls();
			}
		}
		return true;
	}
}
