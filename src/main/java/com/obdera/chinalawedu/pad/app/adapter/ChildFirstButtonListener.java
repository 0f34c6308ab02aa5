/*
 * On click, passes the item's first subject to the hosting MajorActivity's handleLoginResult,
 * doing nothing when that slot is null; the adapter's context must be a MajorActivity or the cast
 * throws ClassCastException.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.view.View;

import com.obdera.chinalawedu.pad.app.bean.SubjectGroup;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;

final class ChildFirstButtonListener implements View.OnClickListener {
	private final SubjectGroup item;
	final ExpandableButtonAdapter owner;

	ChildFirstButtonListener(ExpandableButtonAdapter adapter,
			SubjectGroup item) {
		this.owner = adapter;
		this.item = item;
	}

	public final void onClick(View view) {
		if (item.getFirst() != null)
			((MajorActivity) owner.context)
					.handleLoginResult(item.getFirst());
	}
}
