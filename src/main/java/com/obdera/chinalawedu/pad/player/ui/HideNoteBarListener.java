/*
 * Records a preference through AppPreferences.setPlayer and hides the note-bar icon (visibility 8
 * is View.GONE) on click.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

final class HideNoteBarListener implements View.OnClickListener {
	final Player player;

	HideNoteBarListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		AppPreferences.getInstance();
		AppPreferences.setPlayer();
		this.player.hideNoteBarIcon.setVisibility(8);
	}
}
