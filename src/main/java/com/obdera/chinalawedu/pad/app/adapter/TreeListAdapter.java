/*
 * Backs a two-level list of plain text, with group titles from groups and child titles from
 * children, where children holds one list per group. Both row kinds reuse convertView and keep a
 * GroupViewHolder in the view's tag. Group rows also switch between two icons depending on whether
 * the group is expanded. Ids are simply positions.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;

import java.util.List;

public final class TreeListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List groups;// list of group names
	private List children;// lists of child titles, one per group
	private LayoutInflater inflater;

	public TreeListAdapter(Context context, List groups, List children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Throws IndexOutOfBoundsException when either position is outside the lists.
	 */
	public final Object getChild(int groupPosition, int childPosition) {
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Child rows use only the holder's title; the icon fields stay null for these rows.
	 */
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.group_item, null);
		GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new GroupViewHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.treeListItemTitle);
			convertView.setTag(holder);
		}
		// Each child entry must be a CharSequence, or the cast throws ClassCastException.
		holder.title.setText((CharSequence) ((List) children.get(groupPosition))
				.get(childPosition));
		return convertView;
	}

	public final int getChildrenCount(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
	}

	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public final int getGroupCount() {
		return groups.size();
	}

	/**
	 * Positions double as ids, so they stay stable only while groups are not reordered.
	 */
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.group_header, null);
		GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new GroupViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.groupTitle);
			holder.expandedIcon = (ImageView) convertView
					.findViewById(R.id.group_expanded);
			holder.collapsedIcon = (ImageView) convertView
					.findViewById(R.id.group_collapsed);
			convertView.setTag(holder);
		}
		// Group entries must be CharSequence values, or the cast throws ClassCastException.
		holder.title.setText((CharSequence) groups.get(groupPosition));
		// 8 and 0 are Android's View.GONE and View.VISIBLE: an expanded group hides expandedIcon
		// and shows collapsedIcon, and a collapsed group does the reverse.
		if (isExpanded) {
			holder.expandedIcon.setVisibility(8);
			holder.collapsedIcon.setVisibility(0);
		} else {
			holder.expandedIcon.setVisibility(0);
			holder.collapsedIcon.setVisibility(8);
		}
		return convertView;
	}

	public final boolean hasStableIds() {
		return true;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
