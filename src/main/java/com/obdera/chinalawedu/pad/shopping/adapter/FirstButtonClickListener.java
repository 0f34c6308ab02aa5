/*
 * Handles a tap on the first button of a ButtonRowAdapter row. The row position is fixed when the
 * row is bound, but the item list and listener are read from the adapter only at tap time. The
 * ButtonRowItem's get(0) goes to onItemSelected.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import android.view.View;

import com.obdera.chinalawedu.pad.shopping.model.ButtonRowItem;

final class FirstButtonClickListener implements View.OnClickListener {

    private final int position;

    final ButtonRowAdapter adapter;

    FirstButtonClickListener(final ButtonRowAdapter buttonRowAdapter, final int pos) {
        adapter = buttonRowAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener
                    .onItemSelected(((ButtonRowItem) adapter.items.get(this.position))
                            .get(0));
        }
    }

}
