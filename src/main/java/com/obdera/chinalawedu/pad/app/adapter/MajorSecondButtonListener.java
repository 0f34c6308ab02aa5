/*
 * On click, passes the item's fourth subject to the hosting MajorActivity's handleLoginResult, and
 * does nothing when that slot is null. The owning adapter's context must be a MajorActivity.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.view.View;

import com.obdera.chinalawedu.pad.app.bean.SubjectGroup;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;

final class MajorSecondButtonListener implements View.OnClickListener {
	private final SubjectGroup item;
	final MajorAdapter owner;

	MajorSecondButtonListener(MajorAdapter owner,
			SubjectGroup item) {
		this.owner = owner;
		this.item = item;
	}

	public final void onClick(View view) {
		if (item.getFourth() != null)
			((MajorActivity) owner.context).handleLoginResult(item
					.getFourth());
	}
}
