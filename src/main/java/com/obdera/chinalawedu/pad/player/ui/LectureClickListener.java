/*
 * Opens the lecture panel only when the time-point parser exists and holds at least one time
 * point; otherwise a toast says the section has no lecture support.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

import com.obdera.lib.widget.ToastUtil;

final class LectureClickListener implements android.view.View.OnClickListener {
	final Player player;

	LectureClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		if ((this.player.timePointParser == null) || (this.player.timePointParser.getTimePoints() == null)
				|| (this.player.timePointParser.getTimePoints().size() <= 0)) {
			ToastUtil.showToast(Player.self, "本章节不支持讲义功能");
		} else {
			this.player.showLecturePanel();
		}
	}
}
