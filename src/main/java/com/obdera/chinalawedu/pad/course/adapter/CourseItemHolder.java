/*
 * Caches the views of one course list row so CourseListAdapter.getView looks them up once per
 * inflated row and then reuses them through the view tag.
 */
package com.obdera.chinalawedu.pad.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CourseItemHolder {

	final CourseListAdapter owner;
	public View divider;
	public View container;
	public ImageView statusIcon;
	public TextView subtitle;
	public TextView title;
	public ImageView thumbnail;
	public View selectedBackground;


	CourseItemHolder(CourseListAdapter courseListAdapter) {
		this.owner = courseListAdapter;
	}
}
