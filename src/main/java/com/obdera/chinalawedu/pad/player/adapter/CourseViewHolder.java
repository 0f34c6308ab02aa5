/*
 * Caches one course row's title and its top and bottom divider views, kept in the row's tag by
 * CourseListAdapter.
 */
package com.obdera.chinalawedu.pad.player.adapter;

import android.view.View;
import android.widget.TextView;

final class CourseViewHolder {
    public View bottomLine;
    public TextView titleView;
    public View topLine;

    CourseViewHolder(CourseListAdapter adapter) {
    }
}
