/*
 * Binds a list of Note objects to playlist_item rows that show each note's content, and marks the
 * selected row by showing its selected_indicator view. Each row's delete, share and modify views
 * are wired to the adapter's ItemActionListener. Every getView attaches new click listeners
 * carrying that row's position, so a recycled row reports its current position. setActionListener
 * must run before any button is clicked, because the click classes call the listener directly.
 */
package com.obdera.chinalawedu.pad.player.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.player.model.Note;

import java.util.List;

public final class PlaylistAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    ItemActionListener actionListener;

    public PlaylistAdapter(Activity activity, List playlist) {
        items = playlist;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Only stores the position; rows change when they are next bound, for example after
     * notifyDataSetChanged.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public final void setActionListener(ItemActionListener actionListener2) {
        actionListener = actionListener2;
    }

    public final int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return position < items.size() ? (Note) items.get(position) : null;
    }

    public final long getItemId(int position) {
        return position < items.size() ? position : 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        PlaylistViewHolder viewHolder = null;
        Note item = (Note) items.get(position);
        if (convertView == null) {
            viewHolder = new PlaylistViewHolder(this);
            convertView = inflater.inflate(R.layout.playlist_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        }
        if (convertView.getTag() instanceof PlaylistViewHolder) {
            viewHolder = (PlaylistViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(item.getContent());
        // 0 is View.VISIBLE and 8 is View.GONE. Both branches set the indicator so that a recycled
        // row never keeps the previous row's indicator.
        if (position == selectedPosition) {
            convertView.findViewById(R.id.selected_indicator).setVisibility(0);
        } else {
            convertView.findViewById(R.id.selected_indicator).setVisibility(8);
        }
        // New listeners on every bind replace those of the view's previous row, so clicks report
        // this position.
        convertView.findViewById(R.id.playlist_delete).setOnClickListener(new FirstActionListener(this, position));
        convertView.findViewById(R.id.playlist_share).setOnClickListener(new SecondActionListener(this, position));
        convertView.findViewById(R.id.playlist_modify).setOnClickListener(new ThirdActionListener(this, position));
        return convertView;
    }
}
