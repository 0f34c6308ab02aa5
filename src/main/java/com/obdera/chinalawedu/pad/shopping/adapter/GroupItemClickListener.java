/*
 * Reports a tap on a course cell built by GroupGridAdapter.addItemRows. It passes three things to
 * onItemClick of the adapter's GridClickListener, if one is set at tap time: the group position,
 * the course's index within that group's course list, and the tapped view.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import android.view.View;

final class GroupItemClickListener implements View.OnClickListener {

    private final int groupPosition;
    private final int itemPosition;// 条目位置
    final GroupGridAdapter adapter;

    GroupItemClickListener(final GroupGridAdapter groupGridAdapter,
            final int groupPosition, final int itemPosition) {
        adapter = groupGridAdapter;
        this.groupPosition = groupPosition;
        this.itemPosition = itemPosition;
    }

    @Override
    public void onClick(final View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(groupPosition, itemPosition, v);
        }
    }
}
