/*
 * Listens on the elective-center course grid. A header click opens the introduction screen with
 * the activity's tutorId. A course click flips that course's selection, restyles its cell to
 * match, and then recounts every group to refresh the selected-count and total-price labels.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.shopping.adapter.GridClickListener;
import com.obdera.chinalawedu.pad.shopping.model.CourseInfo;
import com.obdera.chinalawedu.pad.shopping.model.ElectiveCourse;

import java.util.List;

/**
 * 课程选取监听事件
 */
final class CourseToggleListener implements GridClickListener {
	final ElectiveCenterActivity activity;

	CourseToggleListener(ElectiveCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * 跳转到介绍页面
	 */
	@Override
	public final void onHeaderClick() {
		Intent intent = new Intent(activity, shoppingIntroduceActivity.class);
		intent.putExtra("tutorId", activity.tutorId);
		activity.startActivity(intent);
	}

	/**
	 * 选课时价格统计处理
	 */
	@Override
	public final void onItemClick(int groupPosition, int childPosition,
			View convertView) {
		// The flipped value is written back to the model before the cell is restyled, so the
		// totals computed below already include this click.
		boolean isSelected = !activity.courses.get(groupPosition)
				.getCourses().get(childPosition).isSelected();
		activity.courses.get(groupPosition).getCourses()
				.get(childPosition).setSelected(isSelected);
		// Checked cells get the checked drawable, the selected title colour and a visible overlay;
		// unchecked cells revert all three.
		if (isSelected) {
			convertView.findViewById(R.id.checkbox).setBackgroundResource(
					R.drawable.btn_cart_checked);
			TextView courseName = (TextView) convertView
					.findViewById(R.id.course_info_title);
			courseName.setTextColor(activity.getResources().getColor(
					R.color.my_course_title));
			convertView.findViewById(R.id.select_view).setVisibility(
					View.VISIBLE);
		} else {
			convertView.findViewById(R.id.checkbox).setBackgroundResource(
					R.drawable.btn_cart_unchecked);
			TextView courseName = (TextView) convertView
					.findViewById(R.id.course_info_title);
			courseName.setTextColor(activity.getResources().getColor(
					R.color.my_course_unchecked));
			convertView.findViewById(R.id.select_view).setVisibility(
					View.INVISIBLE);
		}
		// Totals are recomputed from scratch over all groups rather than adjusted by one. For
		// example, with two selected courses priced 100 and 50, the count shows "2" and the price
		// "150".
		int chooseCourseNum = 0;
		int chooseCoursePrice = 0;
		for (ElectiveCourse item : activity.courses) {
			List<CourseInfo> courseList = item.getCourses();
			for (CourseInfo course : courseList) {
				if (course.isSelected()) {
					chooseCourseNum += 1;
					chooseCoursePrice += course.getPrice();
				}
			}
		}
		activity.countText.setText(chooseCourseNum + "");
		activity.subjectText.setText(chooseCoursePrice + "");
	}
}
