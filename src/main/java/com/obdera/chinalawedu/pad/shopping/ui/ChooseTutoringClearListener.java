/*
 * When clicked, filters the activity's tutor and course lists by the keyword in the search input.
 * An empty keyword only restores the grouped list. Otherwise, tutors from localItems whose names
 * match go into spareItems and are grouped for groupAdapter. Matching courses go into pendingItems
 * and are packed five to a row for footerAdapter. The header, footer and empty views are then
 * shown or hidden from the two result sets, and the soft keyboard is hidden. The list view height
 * is readjusted on both paths.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.shopping.model.ButtonRowItem;
import com.obdera.chinalawedu.pad.shopping.model.CartItem;
import com.obdera.chinalawedu.pad.shopping.model.ElectiveCourse;
import com.obdera.chinalawedu.pad.shopping.grouping.ListGroupUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

final class ChooseTutoringClearListener implements android.view.View.OnClickListener {
	/***/
	final ChooseTutoringActivty activity;
	
	/**
	 * 点击搜索按钮时，按关键字过滤导师和课程
	 */
	ChooseTutoringClearListener(ChooseTutoringActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Logs an analytics event before the keyword is read.
		MobclickAgent.onEvent(activity.getApplicationContext(), "902");
		String input = activity.searchInput.getText().toString();
		// 如果没有输入关键字
		if (input == null || input.length() <= 0) {
			activity.restoreGroupedList();
		} else {

			// 首先清空原来的数据
			activity.pendingItems.clear();
			activity.spareItems.clear();

			// If course data is already loaded, it is filtered as is. Otherwise queryTutorCourses
			// is called once per tutor with unusedItems as its target, and that list is filtered
			// afterwards.
			if (activity.unusedItems != null && activity.unusedItems.size() > 0) {
				// 如果课程数据存在
				for (CartItem item : activity.localItems) {
					// Matching is a plain, case-sensitive substring test on the name.
					if (item.getName().contains(input)) {
						activity.spareItems.add(item);
					}
				}
				for (ElectiveCourse item : activity.unusedItems) {
					if (item.getName().contains(input)) {
						activity.pendingItems.add(item);
					}
				}
			} else {
				// 否则逐个导师加载课程后再过滤
				for (CartItem item : activity.localItems) {
					if (item.getName().contains(input)) {
						activity.spareItems.add(item);
					}
					// Runs for every tutor, not only the ones whose names matched, passing
					// unusedItems together with the tutor's id and name.
					activity.dataSource.queryTutorCourses(activity.unusedItems,
							item.getId(), item.getName());
				}
				for (ElectiveCourse item : activity.unusedItems) {
					if (item.getName().contains(input)) {
						activity.pendingItems.add(item);
					}
				}
			}

			activity.spareList = ListGroupUtils.groupItems(activity.spareItems);
			// 根据过滤后的数据重新分组，每行五个课程
			List<ButtonRowItem> rows = new ArrayList<ButtonRowItem>();
			ButtonRowItem row = null;
			int size = activity.pendingItems == null ? 0 : activity.pendingItems.size();
			// Example: 12 matching courses give three rows. Indexes 0 to 4 fill row one and 5 to 9
			// fill row two, while 10 and 11 set only the first and second slots of row three. A
			// new row starts whenever i % 5 is 0, so row is already set for every other case.
			for (int i = 0; i < size; i++) {
				ElectiveCourse course = (ElectiveCourse) activity.pendingItems.get(i);
				switch (i % 5) {
				case 0:
					row = new ButtonRowItem();
					rows.add(row);
					row.setFirst(course);
					break;
				case 1:
					row.setSecond(course);
					break;
				case 2:
					row.setThird(course);
					break;
				case 3:
					row.setFourth(course);
					break;
				case 4:
					row.setFifth(course);
					break;
				default:
					break;
				}
			}
			activity.emptyList = rows;
			// Both flags start true, meaning no results, and each turns false once its section has
			// matches.
			boolean spareFlag = true;
			if (activity.spareList == null || activity.spareList.size() <= 0) {
				// 没有匹配的导师
				activity.headerText.setVisibility(View.GONE);
			} else {
				// 显示匹配结果的标题
				activity.headerText.setText("“" + input + "”" + activity.getString(R.string.shopping_search_spare_list));
				activity.headerText.setVisibility(View.VISIBLE);
				spareFlag = false;
			}
			activity.groupAdapter
					.setItems(activity.spareList);
			activity.groupAdapter.notifyDataSetChanged();

			boolean emptyFlag = true;
			if (activity.emptyList == null || activity.emptyList.size() <= 0) {
				activity.footerView.setVisibility(View.GONE);
			} else {
				activity.footerText.setText("“" + input + "”" + activity.getString(R.string.shopping_search_empty_list));
				activity.footerView.setVisibility(View.VISIBLE);
				emptyFlag = false;
			}
			activity.footerAdapter
					.setItems(activity.emptyList);
			activity.footerAdapter.notifyDataSetChanged();

			// 只要有一组结果就隐藏空视图
			int emptyViewFlag = View.VISIBLE;
			// The empty view stays visible only when both tutors and courses came back empty.
			// INVISIBLE keeps its space in the layout, unlike GONE.
			if (emptyFlag == false || spareFlag == false) {
				emptyViewFlag = View.INVISIBLE;
			}
			activity.emptyView.setVisibility(emptyViewFlag);
			// 软键盘隐藏
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the clicked view's window token to close the keyboard.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// Runs on both paths so that the list height fits either the restored or the filtered
		// content.
		ListGroupUtils.adjustListViewHeight(activity.tutoringListView);
	}

}
