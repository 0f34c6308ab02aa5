/*
 * Binds a mixed header and course list to rows inflated from course_item, and caches each row's
 * views in a CourseViewHolder stored in the view's tag. The list is held by reference, so getCount
 * and the last-in-group check use the caller's list as it is at each getView. Colours and text
 * sizes are read from resources once, in the constructor. setSelectedPosition stores a list
 * position and triggers a rebind, and getView then gives that row the highlight colour.
 */
package com.obdera.chinalawedu.pad.player.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;

import java.util.List;

/**
 * Items mix String group headers with PlaybackState courses, for example [H1, A, B, H2, C].
 * Headers get header styling, and courses are styled by whether they close their group.
 */
public final class CourseListAdapter extends BaseAdapter {
    private Activity activity;
    private int itemCount = 0;
    private List items;
    private int normalColor;
    private int selectedColor;
    /**
     * -1 selects nothing, since no list position equals it.
     */
    private int selectedPosition = -1;
    private float textSizeLarge;
    private float textSizeSmall;
    private LayoutInflater inflater;

    public CourseListAdapter(Activity activity2, List playlist) {
        items = playlist;
        inflater = activity2.getLayoutInflater();
        // Fixed at construction. The last-in-group check and getCount read the live list size
        // instead.
        itemCount = items.size();
        Resources resources = activity2.getResources();
        normalColor = resources.getColor(R.color.course_title_normal);
        selectedColor = resources.getColor(R.color.course_title_highlight);
        textSizeLarge = resources.getDimension(R.dimen.ext_large_font_size);
        textSizeSmall = resources.getDimension(R.dimen.large_font_size);
        activity = activity2;
    }

    /**
     * The position counts headers too, so in [H1, A, B, H2, C] course C is 4. notifyDataSetChanged
     * makes the visible rows rebind with the new highlight.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    public final long getItemId(int position) {
        return position < items.size() ? position : 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        String header;
        PlaybackState course;
        CourseViewHolder viewHolder = null;
        // A fresh row is inflated and its views are looked up once; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new CourseViewHolder(this);
            convertView = inflater.inflate(R.layout.course_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.playlist_title);
            viewHolder.bottomLine = convertView.findViewById(R.id.line_bottom);
            viewHolder.topLine = convertView.findViewById(R.id.line_top);
            convertView.setTag(viewHolder);
        }
        if (convertView.getTag() instanceof CourseViewHolder) {
            viewHolder = (CourseViewHolder) convertView.getTag();
        }
        Object currentItem = items.get(position);
        if (currentItem instanceof String) {
            header = (String) currentItem;
            viewHolder.titleView.setTextAppearance(activity, R.style.PlaylistHeaderText);
            viewHolder.titleView.setText(header);
            // Headers always take the normal colour, even at the selected position. Each branch
            // sets the background and both lines, because a recycled row may still carry the other
            // kind's styling.
            viewHolder.titleView.setTextColor(normalColor);

            viewHolder.titleView.setBackgroundResource(R.drawable.playlist_header_bg);
            // 8 is View.GONE, so header rows show neither divider line.
            viewHolder.bottomLine.setVisibility(8);
            viewHolder.topLine.setVisibility(8);
        } else {
            if (position == selectedPosition) {
                viewHolder.titleView.setTextColor(selectedColor);
            } else {
                viewHolder.titleView.setTextColor(normalColor);
            }
            viewHolder.titleView.setTextAppearance(activity, R.style.PlaylistItemText);
            course = (PlaybackState) currentItem;
            // The row text is the course's getUserId value.
            viewHolder.titleView.setText(course.getUserId());
            // In [H1, A, B, H2, C], B (followed by H2) and C (at the end) take the bottom style,
            // while A takes the subitem background with only its top line showing.
            int nextPosition = position + 1;
            // The last item of a group (before the next header or at the end) gets the bottom style
            if (nextPosition >= items.size() || (items.get(nextPosition) instanceof String)) {
                viewHolder.titleView.setBackgroundResource(R.drawable.course_item_bottom);
                // 0 is View.VISIBLE.
                viewHolder.bottomLine.setVisibility(0);
                viewHolder.topLine.setVisibility(8);
            } else {
                viewHolder.titleView.setBackgroundResource(R.drawable.course_item_subitem_bg);
                viewHolder.bottomLine.setVisibility(8);
                viewHolder.topLine.setVisibility(0);
            }
        }
        return convertView;
    }
}
