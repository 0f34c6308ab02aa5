/*
 * Toggles the playlist adapter's selected row. Tapping a row whose indicator is visible (0 is
 * View.VISIBLE) clears the selection with -1, any other row becomes selected, and the list
 * redraws.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.pad.R;

final class NoteItemClickListener implements AdapterView.OnItemClickListener {
	final Player player;

	NoteItemClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		if (view.findViewById(R.id.selected_indicator).getVisibility() == 0) {
			this.player.playlistAdapter.setSelectedPosition(-1);
		} else {
			this.player.playlistAdapter.setSelectedPosition(i);
		}
		this.player.playlistAdapter.notifyDataSetChanged();
	}
}
