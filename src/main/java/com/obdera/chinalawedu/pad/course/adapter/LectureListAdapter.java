/*
 * Shows CwareRecord entries in a grid-item layout. Each row shows the next begin time as its text,
 * the video id as its title, the update time reformatted through DateUtil, and a read or unread
 * background. The icon is hidden on every bind. Holders are attached lazily to any row view that
 * lacks one.
 */
package com.obdera.chinalawedu.pad.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.course.playback.CwareRecord;
import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 专家讲座列表
 * 
 */
public final class LectureListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private int layoutId;


	public LectureListAdapter(Context context, List itemlist) {

		this.inflater = LayoutInflater.from(context);
		this.layoutId = R.layout.new_course_grid_item;
		this.items = itemlist;

	}


	@Override
	public final int getCount() {
		// The list must be non-null; there is no empty fallback here.
		return this.items.size();
	}


	@Override
	public final Object getItem(int position) {
		return position < this.items.size() ? (CwareRecord) this.items.get(position) : null;
	}


	@Override
	public final long getItemId(int position) {
		return position < this.items.size() ? position : 0;
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		LectureItemHolder holder = null;

		CwareRecord lectureItem = (CwareRecord) this.items.get(position);

		if (convertView == null) {
			convertView = this.inflater.inflate(this.layoutId, null);
		}

		if (convertView.getTag() instanceof LectureItemHolder) {
			holder = (LectureItemHolder) convertView.getTag();
		}

		// A holder is built whenever the tag is not a LectureItemHolder, which covers fresh views
		// and reused views without one.
		if (holder == null) {

			holder = new LectureItemHolder(LectureListAdapter.this);
			convertView.setTag(holder);

			holder.title = (TextView) convertView.findViewById(R.id.course_note_title);
			holder.name = (TextView) convertView.findViewById(R.id.contentTextView);
			holder.date = (TextView) convertView.findViewById(R.id.timeTextView);
			holder.container = (LinearLayout) convertView.findViewById(R.id.msg_item_layout);
			holder.icon = (ImageView) convertView.findViewById(R.id.image);
		}

		holder.name.setText(lectureItem.getNextBeginTime());

		holder.title.setText(lectureItem.getVideoId());
		holder.icon.setVisibility(View.GONE);

		// Parses and then reformats the update time, so the shown format comes from
		// DateUtil.format, not from the stored string.
		Date timeDate = DateUtil.parse(lectureItem.getUpdateTime());
		holder.date.setText(DateUtil.format(timeDate));

		// A getCwareUrl value of "1" marks the row read; any other value, null included, marks it
		// unread, because equals is called on the literal.
		if ("1".equals(lectureItem.getCwareUrl())) {
			holder.container.setBackgroundResource(R.drawable.msg_item_read);
		} else {
			holder.container.setBackgroundResource(R.drawable.msg_item_unread);
		}

		return convertView;
	}


	@Override
	public final void notifyDataSetChanged() {
		// Only defers to BaseAdapter. The adapter holds the caller's list reference, so edits to
		// that list show after this call.
		super.notifyDataSetChanged();
	}
}
