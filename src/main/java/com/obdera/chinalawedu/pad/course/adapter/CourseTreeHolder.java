/*
 * Holds the views of one CourseTreeAdapter row, covering both the header part and the video part,
 * so getView can switch between them without looking views up again.
 */
package com.obdera.chinalawedu.pad.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CourseTreeHolder {

	public View headerContainer;
	public View itemContainer;
	public View headerDivider;
	public TextView title;
	public TextView header;
	public TextView seconds;
	public TextView percent;
	public ImageView statusIcon;
	public ImageView playIcon;
	public ImageView reportedIcon;
}
