/*
 * Forwards a click on a playlist row's playlist_delete view to onFirstAction, with the row
 * position captured at bind time. The listener is read from the adapter at click time.
 */
package com.obdera.chinalawedu.pad.player.adapter;

import android.view.View;

final class FirstActionListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    private final int position;

    FirstActionListener(PlaylistAdapter adapter2, int position2) {
        adapter = adapter2;
        position = position2;
    }

    public final void onClick(View view) {
        adapter.actionListener.onFirstAction(position);
    }
}
