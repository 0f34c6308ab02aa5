/*
 * Lists PlayPosition records as viewing history. Each row shows a watched percent derived from the
 * start and duration seconds, a name with its full-width brackets cleaned, a subtitle, and a
 * watch-time label parsed from getUrl. The calendar captured at construction decides whether that
 * time is shown raw or reformatted. Holders are attached lazily to reused row views.
 */
package com.obdera.chinalawedu.pad.course.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.course.playback.PlayPosition;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 显示观看进度
 * 
 */
public final class WatchProgressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * Taken once when the adapter is built, not per row, so every comparison in getView is against
	 * that moment.
	 */
	private Calendar calendar;


	public WatchProgressAdapter(Context context, ArrayList itemlist) {
		this.inflater = LayoutInflater.from(context);
		this.items = itemlist;
		this.calendar = Calendar.getInstance();

	}


	/** 列表项数 */
	@Override
	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}


	@Override
	public final Object getItem(int position) {
		return position < this.items.size() ? (PlayPosition) this.items.get(position) : null;
	}


	@Override
	public final long getItemId(int position) {
		return position < this.items.size() ? position : 0;
	}


	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {

		int percent;

		WatchProgressHolder holder = null;

		PlayPosition position = (PlayPosition) this.items.get(index);

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.course_playrecord_item, null);
		}

		if (convertView.getTag() instanceof WatchProgressHolder) {
			holder = (WatchProgressHolder) convertView.getTag();
		}

		if (holder == null) {
			holder = new WatchProgressHolder(WatchProgressAdapter.this);
			convertView.setTag(holder);
			holder.percent = (TextView) convertView.findViewById(R.id.course_item_percent);
			holder.name = (TextView) convertView.findViewById(R.id.course_item_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.textViewVideoName);
			holder.watchLabel = (TextView) convertView.findViewById(R.id.course_item_watchlabel);
		}

		/** 观看百分比 */
		float completeTime = position.getStartSeconds(); // 已完成的时间
		float totalTime = position.getDurationSeconds(); // 总时间
		if (completeTime == 0) {
			percent = 100;
			holder.percent.setText(Html.fromHtml(percent + "<font color=#3E3E3E > %</font>"));
		} else {
			// The start value is divided by 1000 before it is compared with the duration; a result
			// beyond the duration shows 0%.
			if ((completeTime / 1000) <= totalTime) {
				// For example, a start of 30000 and a duration of 60 give 30 / 60 * 100 = 50%.
				percent = (int) ((completeTime / 1000) / totalTime * 100);
				holder.percent.setText(Html.fromHtml(percent + "<font color=#3E3E3E > %</font>"));
				if (percent == 0) {
					// When the whole percent truncates to 0, one decimal place is shown instead.
					// For example, a start of 300 and a duration of 100 give 0.3 / 100 * 100 * 10
					// = 3, which is rounded and divided by 10 to give 0.3%.
					double securityPercent = Math.round(completeTime / 1000 / totalTime * 100 * 10) / 10.0;
					holder.percent.setText(Html.fromHtml(securityPercent + "<font color=#3E3E3E > %</font>"));
				}

			} else {
				percent = 0;
				holder.percent.setText(Html.fromHtml(percent + "<font color=#3E3E3E > %</font>"));
			}

		}

		// 视频名称
		String cwareId = position.getCwareId();
		// Removes the opening bracket and turns the closing one into a space, so "【A】B" becomes "A
		// B".
		cwareId = cwareId.replace("【", "");
		cwareId = cwareId.replace("】", " ");
		holder.name.setText(cwareId);
		holder.subtitle.setText(position.getVideoId());

		try {
			Date urlDate = DateUtil.parse(position.getUrl());
			Calendar urlCal = Calendar.getInstance();
			urlCal.setTime(urlDate);

			// A time later than the adapter's creation is shown as stored; an earlier one is
			// reformatted by DateUtil.format.
			if (this.calendar.before(urlCal)) {
				holder.watchLabel.setText(position.getUrl() + "观看");
			} else {
				Date date = DateUtil.parse(position.getUrl());
				holder.watchLabel.setText(DateUtil.format(date) + "观看");
			}
		} catch (Exception e) {
			e.printStackTrace();
			holder.watchLabel.setText(position.getUrl() + "观看");
		}

		return convertView;
	}


	/**
	 * 刷新界面
	 */
	@Override
	public final void notifyDataSetChanged() {
		// Only calls BaseAdapter; edits to the list passed in appear after this call.
		super.notifyDataSetChanged();
	}
}
