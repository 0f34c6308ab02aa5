/*
 * On click, passes this row's position and its fifth major's id and name to
 * MajorActivity.toggleGroup, then sets the adapter's selectedColumn to 4. getChildView reads that
 * value the next time it builds the group's first child row.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.view.View;

import com.obdera.chinalawedu.pad.app.bean.MajorGroup;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;

final class GroupFifthButtonListener implements View.OnClickListener {
	private final MajorGroup group;
	private final int position;
	final ExpandableButtonAdapter owner;

	GroupFifthButtonListener(ExpandableButtonAdapter owner, int position,
			MajorGroup group) {
		this.owner = owner;
		this.position = position;
		this.group = group;
	}

	public final void onClick(View view) {
		((MajorActivity) owner.context).toggleGroup(this.position, this.group
				.getFifth().getMajorId(), this.group.getFifth().getMajorName());
		owner.selectedColumn = 4;
	}
}
