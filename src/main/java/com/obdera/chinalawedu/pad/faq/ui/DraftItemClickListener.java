/*
 * Handles taps on a draft: in select mode it toggles the item's flag, otherwise it opens the draft
 * in FaqAskActivity with type 1.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class DraftItemClickListener implements AdapterView.OnItemClickListener { final DraftActivity activity; DraftItemClickListener(DraftActivity activity) { this.activity = activity; }

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		if (activity.selectFlags != null) {
			// Flag 0 becomes 1 and the position is added to selectedItems; flag 1 returns to 0 and
			// the position is removed, so tapping item 2 twice leaves it unselected.
			if (activity.selectFlags[position] == 0) {
				activity.selectFlags[position] = 1;
				activity.selectedItems.put(position, position);
			} else {
				activity.selectFlags[position] = 0;
				if (activity.selectedItems.containsKey(position)) activity.selectedItems
						.remove(Integer.valueOf(position));
			}
			// Rebinding redraws the marks; setSelection keeps the tapped item in view.
			activity.bindAdapter(true);
			activity.gridView.setSelection(position);
		} else {
			Intent i = new Intent(activity.context, FaqAskActivity.class);
			i.putExtra("type", 1);
			i.putExtra("question", (Serializable) activity.questions.get(position));
			activity.startActivity(i);
		}
	} 
}
