/*
 * Fills a list with rows of up to five buttons, one row per SubjectGroup, and reuses recycled row
 * views through a holder kept in each view's tag. For each slot of the group, the matching button
 * shows that slot's subject name; it is made invisible when the slot or its name is missing. Each
 * button gets a new click listener bound to the row's group. The first two listeners hand the
 * chosen slot to the MajorActivity held as the context, which is why the context field stays
 * package-visible.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.bean.SubjectGroup;
import com.obdera.lib.util.StringUtil;

import java.util.List;

/** 专业适配器 */
public final class MajorAdapter extends BaseAdapter {
	/**
	 * The click listeners read this field and cast it to MajorActivity, so the adapter must be
	 * built with that activity.
	 */
	Context context;
	private LayoutInflater inflater;
	private List items;

	/**
	 * Instantiates a new major adapter.
	 * 
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 */
	public MajorAdapter(Context context, List items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	/**
	 * Sets the items.
	 * 
	 * @param items
	 *            the new items
	 */
	public final void setItems(List items) {
		// Only the list reference is swapped; the shown rows change when notifyDataSetChanged is
		// next called.
		this.items = items;
	}

	@Override
	public final int getCount() {
		// The list must be non-null; an empty list gives zero rows.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// A position at or past the size gives null here, and getItemId gives 0 for it.
		return position < items.size() ? (SubjectGroup) items.get(position)
				: null;
	}

	@Override
	public final long getItemId(int position) {
		return position < items.size() ? position : 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The list view asks only for positions below getCount, so the element is read directly
		// and cast.
		SubjectGroup item = (SubjectGroup) items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(
					com.obdera.chinalawedu.pad.R.layout.major_list, null);
		}
		// A recycled view already carries its holder in the tag, so the five findViewById lookups
		// run once per inflated view.
		ButtonHolder holder = (ButtonHolder) convertView.getTag();
		if (holder == null) {
			holder = new ButtonHolder(this);
			holder.firstButton = (Button) convertView
					.findViewById(R.id.major_cell_btn_01);
			holder.secondButton = (Button) convertView
					.findViewById(R.id.major_cell_btn_02);
			holder.thirdButton = (Button) convertView
					.findViewById(R.id.major_cell_btn_03);
			holder.fourthButton = (Button) convertView
					.findViewById(R.id.major_cell_btn_04);
			holder.fifthButton = (Button) convertView
					.findViewById(R.id.major_cell_btn_05);
			convertView.setTag(holder);
		}

		// Every branch sets visibility explicitly because a recycled button may still show the
		// previous row's state. INVISIBLE, unlike GONE, keeps the empty slot's space in the
		// layout.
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
				holder.fifthButton.setText(item.getFifth().getSubjectName());
				holder.fifthButton.setVisibility(View.VISIBLE);
			} else {
				holder.fifthButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.fifthButton.setVisibility(View.INVISIBLE);
		}

		// Listeners are replaced on each call because a recycled view may now show a different
		// group. The third to fifth buttons use other listener classes, each handed the same
		// adapter and group.
		holder.firstButton.setOnClickListener(
				new MajorFirstClickListener(this, item));
		holder.secondButton.setOnClickListener(
				new MajorSecondClickListener(this, item));
		holder.thirdButton.setOnClickListener(
				new MajorFirstButtonListener(this, item));
		holder.fourthButton.setOnClickListener(
				new MajorSecondButtonListener(this, item));
		holder.fifthButton.setOnClickListener(
				new MajorThirdButtonListener(this, item));

		return convertView;
	}
}
