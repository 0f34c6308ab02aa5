/*
 * On click, passes this row's position and its third major's id and name to
 * MajorActivity.toggleGroup, then sets the adapter's selectedColumn to 2. getChildView reads that
 * value the next time it builds the group's first child row.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.view.View;

import com.obdera.chinalawedu.pad.app.bean.MajorGroup;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;

final class GroupThirdButtonListener implements View.OnClickListener {
	private final MajorGroup group;
	private final int position;
	final ExpandableButtonAdapter owner;

	GroupThirdButtonListener(ExpandableButtonAdapter owner, int position,
			MajorGroup group) {
		this.owner = owner;
		this.position = position;
		this.group = group;
	}

	public final void onClick(View view) {
		((MajorActivity) owner.context).toggleGroup(this.position, this.group
				.getThird().getMajorId(), this.group.getThird().getMajorName());
		owner.selectedColumn = 2;
	}
}
