/*
 * Forwards a tap on a GroupGridAdapter header to onHeaderClick, which takes no arguments. The
 * GridClickListener is read from the adapter at tap time and skipped when it is null.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import android.view.View;

final class GroupHeaderClickListener implements View.OnClickListener {
    private final int position;
    final GroupGridAdapter adapter;

    GroupHeaderClickListener(final GroupGridAdapter groupGridAdapter,
            final int pos) {
        adapter = groupGridAdapter;
        position = pos;
    }

    @Override
    public void onClick(final View v) {
        if (adapter.listener != null) {
            adapter.listener.onHeaderClick();
        }
    }

}
