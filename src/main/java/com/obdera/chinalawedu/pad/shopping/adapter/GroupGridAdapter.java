/*
 * Shows each ElectiveCourse as a grid cell with a header, giving its name and course count, and a
 * table of its CourseInfo entries laid out three per row. getView binds the header and rebuilds
 * the table through addItemRows. Header taps go through GroupHeaderClickListener, and taps on
 * course cells not yet in the cart go through GroupItemClickListener. Both forward to the
 * GridClickListener, which they read from this adapter at tap time.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.shopping.model.CourseInfo;
import com.obdera.chinalawedu.pad.shopping.model.ElectiveCourse;

import java.util.List;

public final class GroupGridAdapter extends BaseAdapter {
	private List items;
	/**
	 * Package-private so the click listener classes can read it when tapped; while it is null,
	 * taps are ignored.
	 */
	GridClickListener listener = null;

	public GroupGridAdapter(List items) {
		this.items = items;
	}

	/**
	 * 设置事件监听器
	 */
	public void setListener(GridClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.courselist_item_grid, null);
		}

		// The group at position 0 gets the left-edge background, and every later group gets the
		// right-edge one.
		convertView.findViewById(R.id.navigator_grid_item).setBackgroundResource(
				position == 0 ? R.drawable.navi_item_left_bg : R.drawable.navi_item_right_bg);

		((TextView) convertView.findViewById(R.id.navigator_title_grid))
				.setText(((ElectiveCourse) items.get(position)).getName());
		((TextView) convertView.findViewById(R.id.navigator_course_count_grid))
				.setText("   " + ((ElectiveCourse) items.get(position)).getCourses().size());
		// The course count is shown after three spaces, so a group with 12 courses reads "   12".
		convertView.findViewById(R.id.group_header_grid)
				.setOnClickListener(new GroupHeaderClickListener(this, position));

		TableLayout tableLayout = ((TableLayout) convertView.findViewById(R.id.table_layout_grid));
		// A reused cell still holds the rows of the group it showed before, so the table is
		// emptied before new rows are added.
		tableLayout.removeAllViews();

		addItemRows(parent.getContext(), position, tableLayout,
				((ElectiveCourse) items.get(position)).getCourses());

		return convertView;
	}

	/**
	 * 增加子视图
	 * 
	 * @param tableLayout
	 */
	private void addItemRows(Context context, int groupPosition, TableLayout tableLayout,
			List subList) {
		if (tableLayout == null) {
			return;
		}

		tableLayout.setStretchAllColumns(true);

		int count = 0;
		// A null course list counts as empty and gives no rows.
		if (subList != null) {
			count = subList.size();
		}

		// Zero width with weight 1 gives each of the three cells an equal third of the row. The
		// one params object is shared by every cell.
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT);
		rowParams.weight = 1;

		// 每行三列，最后一行不足时用空白视图补齐
		for (int i = 0; i < count; i += 3) {
			// 表格布局中创建行
			TableRow tableRow = new TableRow(context);
			for (int column = 0; column < 3; column++) {
				int index = i + column;
				View view;
				// Indexes past the end get a blank View, so the last row still has three cells.
				// For example, with 7 courses i takes 0, 3 and 6, and the third row holds index 6
				// plus two blanks.
				if (index >= count) {
					view = new View(context);
				} else {
					// Each course cell is inflated fresh, so no state or click listener carries
					// over from an earlier bind.
					view = LayoutInflater.from(context).inflate(R.layout.elective_info, null);

					TextView courseInfoTitle = (TextView) view.findViewById(R.id.course_info_title);
					// The title is parsed as HTML, so markup in it is rendered rather than shown
					// as text.
					courseInfoTitle.setText(Html.fromHtml(((CourseInfo) subList.get(index)).getTitle()));

					((TextView) view.findViewById(R.id.course_info_price)).setText("" +
							((CourseInfo) subList.get(index)).getPrice());

					// A selected course gets the checked drawable, the title color and a visible
					// select_view. An unselected course gets the unchecked counterparts and a
					// hidden select_view.
					if (((CourseInfo) subList.get(index)).isSelected()) {
						view.findViewById(R.id.checkbox).setBackgroundResource(
								R.drawable.btn_cart_checked);
						courseInfoTitle.setTextColor(context.getResources().getColor(
								R.color.my_course_title));
						view.findViewById(R.id.select_view).setVisibility(View.VISIBLE);

					} else {
						view.findViewById(R.id.checkbox).setBackgroundResource(
								R.drawable.btn_cart_unchecked);
						courseInfoTitle.setTextColor(context.getResources().getColor(
								R.color.my_course_unchecked));
						view.findViewById(R.id.select_view).setVisibility(View.INVISIBLE);
					}

					if (((CourseInfo) subList.get(index)).isInCart()) { // 已添加到购物车
						view.findViewById(R.id.has_add_cart_mark).setVisibility(View.VISIBLE);
					} else {
						view.findViewById(R.id.has_add_cart_mark).setVisibility(View.INVISIBLE);
						// Only courses not yet in the cart get a click listener, so a tap on an
						// in-cart cell reports nothing.
						view.setOnClickListener(new GroupItemClickListener(this, groupPosition, index));
					}
				}

				tableRow.addView(view, rowParams);
			}

			tableLayout.addView(tableRow, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
	}

}
