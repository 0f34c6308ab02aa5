/*
 * Shows a single-choice list of folders, each row a title with an icon and an optional checkbox,
 * backed by a list of maps. selectedPosition, shared with PathCheckListener, decides which one box
 * is checked; -1 means none.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.PathActivity;

import java.util.List;
import java.util.Map;

public final class PathAdapter extends BaseAdapter {

	List data = null;
	int selectedPosition = -1;// 选中的位置
	PathActivity activity = null;

	public PathAdapter(PathActivity activity, List data) {
		super();
		this.data = data;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CheckBoxHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.pathcell, null);
			holder = new CheckBoxHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.path_cell_title);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.path_cell_checkbox);
			// PathCheckListener reads this tag to get the adapter it refreshes after a change.
			holder.checkBox.setTag(this);
			convertView.setTag(holder);
		} else {
			holder = (CheckBoxHolder) convertView.getTag();
		}

		// Each map must hold an Integer under "img", a Boolean under "tag" and a String under
		// "title"; a missing "tag" fails when it is unboxed.
		int image = ((Integer) ((Map) data.get(position)).get("img"))
				.intValue();

		if (!(Boolean) ((Map) data.get(position)).get("tag")) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
		}

		holder.title.setText(((String) ((Map) data.get(position)).get("title")));
		// The icon goes to the left of the title; zero means no drawable on the other sides.
		holder.title.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);

		// The listener is attached before setChecked, so a state change on a recycled box reports
		// this row's position, not the one the view showed before.
		holder.checkBox.setOnCheckedChangeListener(new PathCheckListener(this,
				position));

		if (selectedPosition == position) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}

}
