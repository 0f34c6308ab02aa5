/*
 * Click handler that forwards every click to the player's openFaq method.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

/**
 * 用户点击答疑按钮，对当前讲义节点提问
 * 
 */
final class FaqClickListener implements View.OnClickListener {
	final Player player;

	FaqClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		this.player.openFaq();
	}
}
