/*
 * On a click, hands the group's first slot to the MajorActivity held as the adapter's context, and
 * does nothing when that slot is null.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinalawedu.pad.app.bean.SubjectGroup;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;

final class MajorFirstClickListener implements OnClickListener {
	MajorFirstClickListener(MajorAdapter majorAdapter, SubjectGroup item) {
		this.adapter = majorAdapter;
		this.item = item;
	}

	final MajorAdapter adapter;
	private final SubjectGroup item;

	@Override
	public final void onClick(View v) {
		// An empty slot's button is invisible, and this check also keeps a null slot from being
		// passed on.
		if (item.getFirst() != null) {
			((MajorActivity) adapter.context)
					.handleLoginResult(item.getFirst());
		}
	}
}
