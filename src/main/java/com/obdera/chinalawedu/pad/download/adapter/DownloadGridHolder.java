/*
 * Plain container with no behaviour: each field is public and is filled directly by the code that
 * builds the cell.
 */
package com.obdera.chinalawedu.pad.download.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 下载课件格子的子控件，查找一次后保存在格子的tag中
 */
final class DownloadGridHolder {
	public TextView headerView;
	public TextView titleView;
	public TextView countView;
	public ImageView statusView;
	public Button sizeView;
	public View errorIcon;
	public View stateIcon;
}
