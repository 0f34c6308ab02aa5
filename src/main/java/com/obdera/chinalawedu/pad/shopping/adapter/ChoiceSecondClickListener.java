/*
 * Handles a tap on the second button of a ChoiceRowAdapter row. At tap time it reads the ItemGroup
 * at the stored position and passes its entry at index 1 to the adapter's ChoiceListener, if one
 * is set.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import android.view.View;

import com.obdera.chinalawedu.pad.shopping.model.ItemGroup;

final class ChoiceSecondClickListener implements View.OnClickListener {

	private final int position;

	final ChoiceRowAdapter adapter;

	ChoiceSecondClickListener(final ChoiceRowAdapter choiceRowAdapter, final int pos) {
		adapter = choiceRowAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener
					.onChoiceSelected(((ItemGroup) adapter.items.get(position))
							.get(1));
		}

	}

}
