/*
 * Holds a playlist row's title view, kept in the row's tag.
 */
package com.obdera.chinalawedu.pad.player.adapter;

import android.widget.TextView;

final class PlaylistViewHolder {
    public TextView titleView;

    PlaylistViewHolder(PlaylistAdapter adapter) {
    }
}
