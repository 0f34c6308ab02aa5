/*
 * Lists PushMessage entries, each row showing the title, the update time as stored and a read or
 * unread background. Row views are reused, and a PushMessageHolder is attached the first time a
 * view without one is bound.
 */
package com.obdera.chinalawedu.pad.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.push.entity.PushMessage;

import java.util.List;

public final class PushMessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private int layoutId;


	public PushMessageAdapter(Context context, List itemlist) {

		this.inflater = LayoutInflater.from(context);
		this.layoutId = R.layout.msg_grid_item;
		this.items = itemlist;

	}


	@Override
	public final int getCount() {
		// Requires a non-null list.
		return this.items.size();
	}


	@Override
	public final Object getItem(int position) {
		return position < this.items.size() ? (PushMessage) this.items.get(position) : null;
	}


	@Override
	public final long getItemId(int position) {
		return position < this.items.size() ? position : 0;
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		PushMessageHolder holder = null;

		PushMessage rssInfomation = (PushMessage) this.items.get(position);

		if (convertView == null) {
			convertView = this.inflater.inflate(this.layoutId, null);
		}

		if (convertView.getTag() instanceof PushMessageHolder) {
			holder = (PushMessageHolder) convertView.getTag();
		}

		// Building the holder here, not only after inflation, also covers reused views whose tag
		// is not a PushMessageHolder.
		if (holder == null) {

			holder = new PushMessageHolder(PushMessageAdapter.this);
			convertView.setTag(holder);

			holder.title = (TextView) convertView.findViewById(R.id.contentTextView);
			holder.subtitle = (TextView) convertView.findViewById(R.id.timeTextView);
			holder.container = (LinearLayout) convertView.findViewById(R.id.msg_item_layout);
		}

		holder.title.setText(rssInfomation.getTitle());
		// The update time is shown as given, with no date formatting.
		holder.subtitle.setText(rssInfomation.getUpdateTime());

		// A getMessage value of "1" means read; any other value, null included, means unread,
		// because equals is called on the literal.
		if ("1".equals(rssInfomation.getMessage())) {
			holder.container.setBackgroundResource(R.drawable.msg_item_read);
		} else {
			holder.container.setBackgroundResource(R.drawable.msg_item_unread);
		}

		return convertView;
	}


	@Override
	public final void notifyDataSetChanged() {
		// Only calls BaseAdapter. The adapter keeps the caller's list reference, so edits to that
		// list appear after this call.
		super.notifyDataSetChanged();
	}
}
