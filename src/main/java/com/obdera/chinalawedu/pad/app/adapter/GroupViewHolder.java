/*
 * Caches the title and the two state icons of a TreeListAdapter row in the view's tag; child rows
 * fill only the title.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
	final TreeListAdapter adapter;
	public ImageView collapsedIcon;
	public ImageView expandedIcon;
	public TextView title;

	GroupViewHolder(TreeListAdapter tree) {
		this.adapter = tree;
	}
}
