/*
 * Handles a tap on the second button of a ButtonRowAdapter row. At tap time it reads the
 * ButtonRowItem at the stored position and sends its get(1) ElectiveCourse to the adapter's
 * ButtonRowListener, if one is set.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import android.view.View;

import com.obdera.chinalawedu.pad.shopping.model.ButtonRowItem;

final class SecondButtonClickListener implements View.OnClickListener {

	private final int position;

	final ButtonRowAdapter adapter;

	SecondButtonClickListener(final ButtonRowAdapter buttonRowAdapter, final int pos) {
		adapter = buttonRowAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemSelected(((ButtonRowItem) adapter.items.get(position)).get(1));
		}
	}
}
