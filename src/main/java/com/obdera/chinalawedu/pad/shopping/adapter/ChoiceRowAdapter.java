/*
 * Shows a list in which each row is an ItemGroup drawn as up to five buttons, and hands the
 * CartItem behind a tapped button to a ChoiceListener. getView reuses or inflates the row and
 * keeps its buttons in a ChoiceRowHolder stored as the view tag. It shows a button only when its
 * slot has a name, then attaches the Choice click listener for each slot. Those listeners read
 * items and listener from this adapter at tap time.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.shopping.model.ItemGroup;
import com.obdera.lib.util.StringUtil;

import java.util.List;

public final class ChoiceRowAdapter extends BaseAdapter {

	/**
	 * Expected to hold ItemGroup objects. It is package-private because the Choice click listeners
	 * index into it when tapped.
	 */
	List items;

	/**
	 * Null until setListener is called; taps are dropped while it is null.
	 */
	ChoiceListener listener = null;

	public ChoiceRowAdapter(List list) {
		this.items = list;
	}

	public void setListener(ChoiceListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置数据
	 * 
	 * @param items
	 */
	public void setItems(List items) {
		// Swaps the reference only. Rows already drawn change when the list view binds them again,
		// such as after notifyDataSetChanged.
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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
		final ItemGroup item = (ItemGroup) items.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_choice_layout, null);
		}

		// The holder is built once per inflated view and stored as its tag, so reused rows skip
		// the five lookups.
		ChoiceRowHolder holder = (ChoiceRowHolder) convertView.getTag();
		if (holder == null) {
			holder = new ChoiceRowHolder(this);
			holder.firstButton = (Button) convertView.findViewById(R.id.btn_one);
			holder.secondButton = (Button) convertView.findViewById(R.id.btn_two);
			holder.thirdButton = (Button) convertView.findViewById(R.id.btn_three);
			holder.fourthButton = (Button) convertView.findViewById(R.id.btn_four);
			holder.fifthButton = (Button) convertView.findViewById(R.id.btn_five);

			convertView.setTag(holder);
		}

		// 设置button内容
		if (item.getFirst() != null) {
			// A slot that is null or has an empty name hides its button with INVISIBLE, which
			// keeps the space, unlike GONE. Text is set only on buttons that are shown.
			if (StringUtil.isNotEmpty(item.getFirst().getName())) {
				holder.firstButton.setText(item.getFirst().getName());
				holder.firstButton.setVisibility(View.VISIBLE);
			} else {
				holder.firstButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.firstButton.setVisibility(View.INVISIBLE);
		}

		if (item.getSecond() != null) {
			if (StringUtil.isNotEmpty(item.getSecond().getName())) {
				holder.secondButton.setText(item.getSecond().getName());
				holder.secondButton.setVisibility(View.VISIBLE);
			} else {
				holder.secondButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.secondButton.setVisibility(View.INVISIBLE);
		}

		if (item.getThird() != null) {
			if (StringUtil.isNotEmpty(item.getThird().getName())) {
				holder.thirdButton.setText(item.getThird().getName());
				holder.thirdButton.setVisibility(View.VISIBLE);
			} else {
				holder.thirdButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.thirdButton.setVisibility(View.INVISIBLE);
		}

		if (item.getFourth() != null) {
			if (StringUtil.isNotEmpty(item.getFourth().getName())) {
				holder.fourthButton.setText(item.getFourth().getName());
				holder.fourthButton.setVisibility(View.VISIBLE);
			} else {
				holder.fourthButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.fourthButton.setVisibility(View.INVISIBLE);
		}

		if (item.getFifth() != null) {
			if (StringUtil.isNotEmpty(item.getFifth().getName())) {
				holder.fifthButton.setText(item.getFifth().getName());
				holder.fifthButton.setVisibility(View.VISIBLE);
			} else {
				holder.fifthButton.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.fifthButton.setVisibility(View.INVISIBLE);
		}

		// 设置事件监听器
		holder.firstButton.setOnClickListener(new ChoiceFirstClickListener(this, position));
		// Listeners are set again on every bind, since a reused row may carry ones for another
		// position. First to fifth map to index 0 to 4 of the row's ItemGroup.
		holder.secondButton.setOnClickListener(new ChoiceSecondClickListener(this, position));
		holder.thirdButton.setOnClickListener(new ChoiceThirdClickListener(this, position));
		holder.fourthButton.setOnClickListener(new ChoiceFourthClickListener(this, position));
		holder.fifthButton.setOnClickListener(new ChoiceFifthClickListener(this, position));

		return convertView;
	}
}
