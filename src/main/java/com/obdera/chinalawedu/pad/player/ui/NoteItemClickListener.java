package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;
import android.widget.AdapterView;

final class NoteItemClickListener implements AdapterView.OnItemClickListener {
	final Player player;

	NoteItemClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// Tapping a row whose marked child is visible clears the selection (-1). Otherwise that
		// row becomes selected.
		if (view.findViewById(2131296629).getVisibility() == 0) {
			this.player.listAdapter.setSelectedPosition(-1);
		} else {
			this.player.listAdapter.setSelectedPosition(i);
		}
		this.player.listAdapter.notifyDataSetChanged();
	}
}
