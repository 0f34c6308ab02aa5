/*
 * On click, passes this row's position and its second major's id and name to
 * MajorActivity.toggleGroup, then sets the adapter's selectedColumn to 1. getChildView reads that
 * value the next time it builds the group's first child row.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.view.View;

import com.obdera.chinalawedu.pad.app.bean.MajorGroup;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;

final class GroupSecondButtonListener implements View.OnClickListener {
	private final MajorGroup group;
	private final int position;
	final ExpandableButtonAdapter owner;

	GroupSecondButtonListener(ExpandableButtonAdapter owner, int position,
			MajorGroup group) {
		this.owner = owner;
		this.position = position;
		this.group = group;
	}

	public final void onClick(View view) {
		((MajorActivity) owner.context).toggleGroup(this.position, this.group
				.getSecond().getMajorId(), this.group.getSecond().getMajorName());
		owner.selectedColumn = 1;
	}
}
