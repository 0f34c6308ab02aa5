/*
 * Renders a flat list that mixes String group titles with PlaybackProgress entries, showing each
 * row either as a group header or as a video row. Video rows show a title, a minute count, a study
 * percent and status, play and reported icons. When the adapter is built with groupOpen false,
 * rows whose speed is not "1" get a plain style with the uncomplete icon and skip the rest. Views
 * are reused through CourseTreeHolder, so each branch sets the visibility of what it shows.
 */
package com.obdera.chinalawedu.pad.course.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.course.playback.PlaybackProgress;
import com.obdera.lib.util.TimeFormatter;

import java.util.ArrayList;

public final class CourseTreeAdapter extends BaseAdapter {

	private ArrayList items;
	private LayoutInflater inflater;
	/**
	 * Set once in the constructor; when false, the speed check in getView applies.
	 */
	private boolean expanded = false; // 是否展开标题

	public CourseTreeAdapter(Activity activity, ArrayList list, boolean groupOpen) {
		this.items = list;
		this.expanded = groupOpen;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return position < this.items.size() ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position < this.items.size() ? position : 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		CourseTreeHolder holder = null;
		PlaybackProgress child;

		if (convertView == null) {

			holder = new CourseTreeHolder();
			convertView = inflater.inflate(R.layout.course_sublist_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.video_name);
			holder.header = (TextView) convertView.findViewById(R.id.course_group_title);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.course_status_icon);
			holder.itemContainer = convertView.findViewById(R.id.video_layout);
			holder.headerDivider = convertView.findViewById(R.id.course_group_divider);
			holder.seconds = (TextView) convertView.findViewById(R.id.course_item_seconds);
			holder.percent = (TextView) convertView.findViewById(R.id.video_study_percent);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.course_play_icon);
			holder.reportedIcon = (ImageView) convertView.findViewById(R.id.course_reported_icon);
			holder.headerContainer = convertView.findViewById(R.id.course_group_container);

			convertView.setTag(holder);
		}

		// Recycled rows bring their holder in the tag.
		if (convertView.getTag() instanceof CourseTreeHolder) {
			holder = (CourseTreeHolder) convertView.getTag();
		}

		Object obj = items.get(position);

		if (obj instanceof String) {
			holder.headerContainer.setVisibility(View.VISIBLE);
			holder.itemContainer.setVisibility(View.GONE);
			// Only the first header shows its divider: position 0 shows it, while a header at
			// position 5 hides it.
			if (position == 0) {
				holder.headerDivider.setVisibility(View.VISIBLE);
			} else {
				holder.headerDivider.setVisibility(View.GONE);
			}

			String groupTitle = (String) obj;
			holder.header.setText(groupTitle);
			holder.header.setVisibility(View.VISIBLE);

		} else {
			child = (PlaybackProgress) obj;

			// A null entry returns the row unchanged, still showing whatever it last displayed.
			if (child == null) {
				return convertView;
			}

			holder.headerContainer.setVisibility(View.GONE);
			holder.itemContainer.setVisibility(View.VISIBLE);

			holder.title.setText(child.getUserId());
			// Minutes show only in the range 0 to 1000. For example, 45 gives 45', while a
			// negative result or 1200 leaves the label blank.
			int times = TimeFormatter.toMinutes(child.getTotalSeconds());
			if (times >= 0 && times <= 1000) {
				holder.seconds.setText(times + "'");
			} else {
				holder.seconds.setText("");
			}

			// Reset first because an earlier use of this row may have left the icon invisible.
			holder.statusIcon.setVisibility(View.VISIBLE);

			// When not expanded and the speed is anything but "1", the row gets a dark title and
			// the uncomplete icon, the percent, reported and play icons are hidden, and the method
			// returns early.
			if (!expanded && !"1".equals(child.getSpeed())) {
				holder.title.setTextColor(Color.parseColor("#272727"));
				holder.statusIcon.setImageResource(R.drawable.course_icon_uncomplete);
				holder.percent.setVisibility(View.INVISIBLE);
				holder.reportedIcon.setVisibility(View.INVISIBLE);
				holder.playIcon.setVisibility(View.INVISIBLE);
				return convertView;
			}

			// A playing entry gets a blue title and the last-played icon. Otherwise a finished
			// entry shows the complete icon and an unfinished one hides it.
			if (child.isPlaying()) {
				holder.title.setTextColor(Color.parseColor("#00559d"));
				holder.statusIcon.setImageResource(R.drawable.course_status_icon_last);
			} else {
				if (child.isFinished()) {
					holder.statusIcon.setImageResource(R.drawable.course_status_icon_complete);
				} else {
					holder.statusIcon.setVisibility(View.INVISIBLE);
				}
				holder.title.setTextColor(Color.parseColor("#272727"));
			}

			// A negative percent hides the label; 0 shows "0%".
			if (child.getPercent() < 0) {
				holder.percent.setVisibility(View.INVISIBLE);
			} else {
				holder.percent.setVisibility(View.VISIBLE);
				holder.percent.setText(child.getPercent() + "%");
			}

			// The play and reported icons appear only when their flags are exactly 1.
			if (child.getCurrentIndex() == 1) {
				holder.playIcon.setVisibility(View.VISIBLE);
			} else {
				holder.playIcon.setVisibility(View.INVISIBLE);
			}

			if (child.isReported() == 1) {
				holder.reportedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.reportedIcon.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}
}
