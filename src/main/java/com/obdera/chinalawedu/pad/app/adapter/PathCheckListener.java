/*
 * Keeps PathAdapter to one checked row. A check records the row and passes its title to the
 * activity's selectFolder, and every change redraws the list.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import java.util.Map;

final class PathCheckListener implements OnCheckedChangeListener {

	final PathAdapter adapter;
	private final int position;

	PathCheckListener(PathAdapter pathCheckListener, int position) {
		this.adapter = pathCheckListener;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		PathAdapter mAdapter = (PathAdapter) buttonView.getTag();

		if (isChecked) {
			adapter.selectedPosition = position;
			// 选择文件夹
			adapter.activity.selectFolder(((String) ((Map) adapter.data
					.get(position)).get("title")));
		} else if (adapter.selectedPosition == position) {
			adapter.selectedPosition = -1;
		}

		// Example: row 2 is selected and the user checks row 5. selectedPosition becomes 5, and
		// the redraw unchecks row 2, whose callback sees 5 ≠ 2 and leaves the selection as it is.
		mAdapter.notifyDataSetChanged();

	}

}
