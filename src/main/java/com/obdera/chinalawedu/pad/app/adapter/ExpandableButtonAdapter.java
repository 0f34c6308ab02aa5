/*
 * Backs an expandable list whose group rows show up to five major buttons and whose child rows
 * show up to five subject buttons. Tapping a group button calls MajorActivity.toggleGroup with
 * that major and records the button's column in selectedColumn. getChildView later reads that
 * column, so the first child row of a group shows only the wrapper under the chosen button.
 * Tapping a child button hands its subject to handleLoginResult. Both row kinds hide a slot when
 * its entry is null or has an empty name.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.app.bean.MajorGroup;
import com.obdera.chinalawedu.pad.app.bean.SubjectGroup;

import java.util.List;

public final class ExpandableButtonAdapter extends BaseExpandableListAdapter {
	/**
	 * Parallel to groups: entry i is the list of SubjectGroup rows shown under group i, so both
	 * lists must have the same length.
	 */
	private List children;
	/**
	 * Must be a MajorActivity, because every click listener casts it to that type before calling
	 * back.
	 */
	Context context;
	private List groups;
	/**
	 * Resolved once in the constructor from the color resource, so a later change to the resource
	 * value is not picked up.
	 */
	int highlightColor;
	private LayoutInflater inflater;
	// column of the last clicked group button; marks the matching wrapper in the first child row
	int selectedColumn = 0;

	/**
	 * cont is cast to Activity to read resources, so passing a plain Context throws
	 * ClassCastException here.
	 */
	public ExpandableButtonAdapter(Context cont, List parent, List child) {
		this.context = cont;
		this.groups = parent;
		this.children = child;
		this.inflater = LayoutInflater.from(this.context);
		this.highlightColor = ((Activity) cont).getResources().getColor(
				R.color.color_888888);
	}

	/**
	 * Only swaps the references; the list is not redrawn until notifyDataSetChanged is called on
	 * this adapter.
	 */
	public final void setData(List groups, List children) {
		this.groups = groups;
		this.children = children;
	}

	/**
	 * Throws IndexOutOfBoundsException if either position is outside the current lists.
	 */
	public final Object getChild(int groupPosition, int childPosition) {
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	/**
	 * The child position serves as the id, so ids are unique only within one group even though
	 * hasStableIds returns true.
	 */
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * A fresh row is inflated on every call and convertView is not reused, so wrapper and button
	 * visibility never carry over from an earlier row.
	 */
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SubjectGroup item = (SubjectGroup) ((List) children.get(groupPosition))
				.get(childPosition);
		View subject_major_item = inflater.inflate(R.layout.subject_major_item, null);
		ChildViewHolder holder = new ChildViewHolder(this);
		holder.firstButton = (Button) subject_major_item
				.findViewById(R.id.listGameFirstButton);
		holder.secondButton = (Button) subject_major_item
				.findViewById(R.id.listGameSecondButton);
		holder.thirdButton = (Button) subject_major_item
				.findViewById(R.id.listGameThirdButton);
		holder.fourthButton = (Button) subject_major_item
				.findViewById(R.id.listGameFourthButton);
		holder.fifthButton = (Button) subject_major_item
				.findViewById(R.id.listGameFifthButton);
		holder.firstLayout = (LinearLayout) subject_major_item
				.findViewById(R.id.button_wrapper1);
		holder.secondLayout = (LinearLayout) subject_major_item
				.findViewById(R.id.button_wrapper2);
		holder.thirdLayout = (LinearLayout) subject_major_item
				.findViewById(R.id.button_wrapper3);
		holder.fourthLayout = (LinearLayout) subject_major_item
				.findViewById(R.id.button_wrapper4);
		holder.fifthLayout = (LinearLayout) subject_major_item
				.findViewById(R.id.button_wrapper5);
		subject_major_item.setTag(holder);
		// Only the first child of a group marks the selected column: the matching wrapper is
		// VISIBLE and the other four are INVISIBLE, so they keep their space. For example, after
		// the third group button is tapped, selectedColumn is 2 and only button_wrapper3 shows. A
		// selectedColumn outside 0 to 4 matches no branch and leaves the wrappers as the layout
		// inflated them.
		if (childPosition == 0) {
			if (this.selectedColumn == 0) {
				holder.firstLayout.setVisibility(View.VISIBLE);
				holder.secondLayout.setVisibility(View.INVISIBLE);
				holder.thirdLayout.setVisibility(View.INVISIBLE);
				holder.fourthLayout.setVisibility(View.INVISIBLE);
				holder.fifthLayout.setVisibility(View.INVISIBLE);
			} else if (this.selectedColumn == 1) {
				holder.firstLayout.setVisibility(View.INVISIBLE);
				holder.secondLayout.setVisibility(View.VISIBLE);
				holder.thirdLayout.setVisibility(View.INVISIBLE);
				holder.fourthLayout.setVisibility(View.INVISIBLE);
				holder.fifthLayout.setVisibility(View.INVISIBLE);
			} else if (this.selectedColumn == 2) {
				holder.firstLayout.setVisibility(View.INVISIBLE);
				holder.secondLayout.setVisibility(View.INVISIBLE);
				holder.thirdLayout.setVisibility(View.VISIBLE);
				holder.fourthLayout.setVisibility(View.INVISIBLE);
				holder.fifthLayout.setVisibility(View.INVISIBLE);
			} else if (this.selectedColumn == 3) {
				holder.firstLayout.setVisibility(View.INVISIBLE);
				holder.secondLayout.setVisibility(View.INVISIBLE);
				holder.thirdLayout.setVisibility(View.INVISIBLE);
				holder.fourthLayout.setVisibility(View.VISIBLE);
				holder.fifthLayout.setVisibility(View.INVISIBLE);
			} else if (this.selectedColumn == 4) {
				holder.firstLayout.setVisibility(View.INVISIBLE);
				holder.secondLayout.setVisibility(View.INVISIBLE);
				holder.thirdLayout.setVisibility(View.INVISIBLE);
				holder.fourthLayout.setVisibility(View.INVISIBLE);
				holder.fifthLayout.setVisibility(View.VISIBLE);
			} 
		} else {
			// Rows after the first set every wrapper GONE, so they take no space at all.
			holder.firstLayout.setVisibility(View.GONE);
			holder.secondLayout.setVisibility(View.GONE);
			holder.thirdLayout.setVisibility(View.GONE);
			holder.fourthLayout.setVisibility(View.GONE);
			holder.fifthLayout.setVisibility(View.GONE);
		}
		// A slot's button shows only when its subject exists and has a non-empty name; otherwise
		// it is INVISIBLE rather than GONE, so the remaining buttons keep their positions.
		if (item.getFirst() != null) {
			if (StringUtil.isNotEmpty(item.getFirst().getSubjectName())) {
				holder.firstButton.setText(item.getFirst().getSubjectName());
				holder.firstButton.setVisibility(View.VISIBLE);
			} else {
				holder.firstButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.firstButton.setVisibility(View.INVISIBLE);
		}
		if (item.getSecond() != null) {
			if (StringUtil.isNotEmpty(item.getSecond().getSubjectName())) {
				holder.secondButton.setText(item.getSecond().getSubjectName());
				holder.secondButton.setVisibility(View.VISIBLE);
			} else {
				holder.secondButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.secondButton.setVisibility(View.INVISIBLE);
		}
		if (item.getThird() != null) {
			if (StringUtil.isNotEmpty(item.getThird().getSubjectName())) {
				holder.thirdButton.setText(item.getThird().getSubjectName());
				holder.thirdButton.setVisibility(View.VISIBLE);
			} else {
				holder.thirdButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.thirdButton.setVisibility(View.INVISIBLE);
		}
		if (item.getFourth() != null) {
			if (StringUtil.isNotEmpty(item.getFourth().getSubjectName())) {
				holder.fourthButton.setText(item.getFourth().getSubjectName());
				holder.fourthButton.setVisibility(View.VISIBLE);
			} else {
				holder.fourthButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.fourthButton.setVisibility(View.INVISIBLE);
		}
		if (item.getFifth() != null) {
			if (StringUtil.isNotEmpty(item.getFifth().getSubjectName())) {
				holder.fifthButton.setText(item.getFifth()
						.getSubjectName());
				holder.fifthButton.setVisibility(View.VISIBLE);
			} else {
				holder.fifthButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.fifthButton.setVisibility(View.INVISIBLE);
		}
		// Listeners are attached even to hidden buttons; each child listener checks its own slot
		// for null before calling back.
		holder.firstButton.setOnClickListener(new ChildFirstButtonListener(
				this, item));
		holder.secondButton.setOnClickListener(new ChildSecondButtonListener(
				this, item));
		holder.thirdButton.setOnClickListener(new ChildThirdButtonListener(
				this, item));
		holder.fourthButton.setOnClickListener(new ChildFourthButtonListener(
				this, item));
		holder.fifthButton.setOnClickListener(new ChildFifthButtonListener(
				this, item));
		return subject_major_item;
	}

	/**
	 * Throws IndexOutOfBoundsException when groupPosition has no matching entry in children.
	 */
	public final int getChildrenCount(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
	}

	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public final int getGroupCount() {
		return groups.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Unlike child rows, group rows reuse convertView and its tagged holder, so every button's
	 * text, visibility and listener is reset on each call.
	 */
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MajorGroup groupItem = (MajorGroup) this.groups.get(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.major_header, null);
		}
		// A freshly inflated header has no tag, so the holder is built once and attached; a
		// recycled header returns the holder it already carries.
		ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ChildViewHolder(this);
			holder.firstButton = (Button) convertView
					.findViewById(R.id.listGameFirstButton);
			holder.secondButton = (Button) convertView
					.findViewById(R.id.listGameSecondButton);
			holder.thirdButton = (Button) convertView
					.findViewById(R.id.listGameThirdButton);
			holder.fourthButton = (Button) convertView
					.findViewById(R.id.listGameFourthButton);
			holder.fifthButton = (Button) convertView.findViewById(R.id.listGameFifthButton);
			convertView.setTag(holder);
		}
		// Same visibility rule as the child rows, but using major names: a null major or empty
		// name leaves its button INVISIBLE.
		if (groupItem.getFirst() != null) {
			if (StringUtil.isNotEmpty(groupItem.getFirst().getMajorName())) {
				holder.firstButton.setText(groupItem.getFirst()
						.getMajorName());
				holder.firstButton.setVisibility(View.VISIBLE);
			} else {
				holder.firstButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.firstButton.setVisibility(View.INVISIBLE);
		}
		if (groupItem.getSecond() != null) {
			if (StringUtil.isNotEmpty(groupItem.getSecond().getMajorName())) {
				holder.secondButton.setText(groupItem.getSecond()
						.getMajorName());
				holder.secondButton.setVisibility(View.VISIBLE);
			} else {
				holder.secondButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.secondButton.setVisibility(View.INVISIBLE);
		}
		if (groupItem.getThird() != null) {
			if (StringUtil.isNotEmpty(groupItem.getThird().getMajorName())) {
				holder.thirdButton.setText(groupItem.getThird().getMajorName());
				holder.thirdButton.setVisibility(View.VISIBLE);
			} else {
				holder.thirdButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.thirdButton.setVisibility(View.INVISIBLE);
		}
		if (groupItem.getFourth() != null) {
			if (StringUtil.isNotEmpty(groupItem.getFourth().getMajorName())) {
				holder.fourthButton.setText(groupItem.getFourth().getMajorName());
				holder.fourthButton.setVisibility(View.VISIBLE);
			} else {
				holder.fourthButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.fourthButton.setVisibility(View.INVISIBLE);
		}
		if (groupItem.getFifth() != null) {
			if (StringUtil.isNotEmpty(groupItem.getFifth().getMajorName())) {
				holder.fifthButton.setText(groupItem.getFifth().getMajorName());
				holder.fifthButton.setVisibility(View.VISIBLE);
			} else {
				holder.fifthButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.fifthButton.setVisibility(View.INVISIBLE);
		}
		// Listeners are recreated on every bind so a recycled header reports its current
		// groupPosition and groupItem rather than those of the row it last showed.
		holder.firstButton.setOnClickListener(new GroupFirstButtonListener(
				this, groupPosition, groupItem));
		holder.secondButton.setOnClickListener(new GroupSecondButtonListener(
				this, groupPosition, groupItem));
		holder.thirdButton.setOnClickListener(new GroupThirdButtonListener(
				this, groupPosition, groupItem));
		holder.fourthButton.setOnClickListener(new GroupFourthButtonListener(
				this, groupPosition, groupItem));
		holder.fifthButton.setOnClickListener(new GroupFifthButtonListener(
				this, groupPosition, groupItem));
		return convertView;
	}

	/**
	 * Positions double as ids, so they stay stable only while the lists are not reordered.
	 */
	public final boolean hasStableIds() {
		return true;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
