/*
 * Feeds a grid of CourseProgress cells, each showing the last play time, watched and total
 * seconds, and a cover image. Two listeners are bound per cell, and both open the course's
 * download list. A cached cover is shown at once; otherwise SearchClickListener later finds the
 * cell's image view by its URL tag. Cells whose last play time is null keep their space but hide
 * every view.
 */
package com.obdera.chinalawedu.pad.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.course.playback.CourseProgress;
import com.obdera.image.loader.ImageLoader;

public final class DownloadAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners can reach it; they cast it, so it must be a
	 * DownloadDetailActivity for a click to work.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Searched by SearchClickListener for the image view tagged with a cover URL that has finished
	 * loading.
	 */
	GridView gridView;
	/**
	 * Held by reference, so the padding item added in the constructor also lands in the caller's
	 * list.
	 */
	private List items;

	public DownloadAdapter(List items, Activity context, GridView gridView) {
		inflater = context.getLayoutInflater();
		this.items = items;
		this.context = context;
		this.gridView = gridView;
		// Pad an odd-sized list with an empty placeholder item
		if (this.items.size() > 0 && this.items.size() % 2 == 1) {
			this.items.add(new CourseProgress());
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end yield null here, and id 0 below, rather than throwing.
		if (position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (position < items.size()) {
			return position;
		}
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DownloadGridHolder holder = null;
		if (convertView == null) {
			holder = new DownloadGridHolder();
			convertView = inflater.inflate(R.layout.item_course_download, null);
			holder.headerView = (TextView) convertView
					.findViewById(R.id.textView_header);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.textView_title);
			holder.countView = (TextView) convertView
					.findViewById(R.id.textView_count);
			holder.statusView = (ImageView) convertView
					.findViewById(R.id.imageView_status);
			holder.sizeView = (Button) convertView.findViewById(R.id.button_magic);

			holder.errorIcon = (View) convertView
					.findViewById(R.id.layout_error);
			holder.stateIcon = (View) convertView
					.findViewById(R.id.layout_status);
			convertView.setTag(holder);
		} else {
			holder = (DownloadGridHolder) convertView.getTag();
		}

		final CourseProgress course = (CourseProgress) items.get(position);
		// A recycled view may have been hidden by an earlier row, so the visible branch sets every
		// view back to VISIBLE.
		if (course.getLastPlayTime() == null) {
			holder.headerView.setVisibility(View.INVISIBLE);
			holder.titleView.setVisibility(View.INVISIBLE);
			holder.countView.setVisibility(View.INVISIBLE);
			holder.statusView.setVisibility(View.INVISIBLE);
			holder.sizeView.setVisibility(View.INVISIBLE);
			holder.errorIcon.setVisibility(View.INVISIBLE);
			holder.stateIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.titleView.setVisibility(View.VISIBLE);
			holder.countView.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.errorIcon.setVisibility(View.VISIBLE);
			holder.stateIcon.setVisibility(View.VISIBLE);
			
			holder.titleView.setText(course.getWatchedSeconds() + "");
			holder.countView.setText(course.getTotalSeconds() + "");
			holder.headerView.setText(course.getLastPlayTime());
			
			// Listeners are rebound on every call because a recycled view still carries the ones
			// from the row it showed before.
			holder.statusView.setOnClickListener(new ChooseBackListener(
					this, course));
			holder.sizeView.setOnClickListener(new OpenSelectedListener(
					this, course));

			final String coverPictureUrl = course.getCwareImg();
			if (StringUtil.isNotEmpty(coverPictureUrl)) {
				holder.statusView.setTag(coverPictureUrl);
				Bitmap image = ImageLoader.loadBitmap(coverPictureUrl,
						"chinalawedu/image", new SearchClickListener(this));
				if (image != null) {
					holder.statusView
							.setImageDrawable(new BitmapDrawable(image));
				} else {
					holder.statusView
							.setImageResource(R.drawable.base_default_image);
				}
			} else {
				// Clearing the tag stops a late callback for the recycled view's previous URL from
				// overwriting this row's default image.
				holder.statusView.setTag(null);
				holder.statusView
						.setImageResource(R.drawable.base_default_image);
			}
		}
		return convertView;
	}
}
