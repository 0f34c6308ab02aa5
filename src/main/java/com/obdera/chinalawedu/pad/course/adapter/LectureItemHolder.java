/*
 * Holds the views of one LectureListAdapter row and the adapter that created it, so getView looks
 * them up only once per row.
 */
package com.obdera.chinalawedu.pad.course.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LectureItemHolder {
	final LectureListAdapter owner;
	public TextView date;
	public TextView title;
	public TextView name;
	public LinearLayout container;
	public ImageView icon;


	LectureItemHolder(LectureListAdapter lectureListAdapter) {
		this.owner = lectureListAdapter;
	}
}
