/*
 * Plain container for one download row's views, filled field by field in
 * DownloadListAdapter.getView and taken back from the tag when a row is recycled.
 */
package com.obdera.chinalawedu.pad.download.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 下载列表一行的子控件，查找一次后保存在行的tag中
 */
final class DownloadViewHolder {
	public TextView liveNameView;
	public TextView titleView;
	public TextView sizeView;
	public TextView statusView;
	public TextView nameView;
	public ImageView playImage;
	public ImageView statusImage;
	public ImageView selectImage;
	public View courseLayout;
	public View contentLayout;

	DownloadViewHolder(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Stored as given; nothing in this class reads it.
	 */
	final DownloadListAdapter adapter;
}
