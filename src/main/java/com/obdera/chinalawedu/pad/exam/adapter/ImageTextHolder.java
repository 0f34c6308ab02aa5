/*
 * Caches the row container, label text and selection icon of one ImageTextAdapter row; the adapter
 * argument is not kept.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 显示文字和图片的ViewHolder。
 */
public final class ImageTextHolder {

	public View rowView;

	/**
	 * 文本控件。
	 */
	public TextView textView;

	/**
	 * 图标控件。
	 */
	public ImageView iconView;

	/**
	 * 构造函数。
	 * 
	 * @param adapter
	 */
	public ImageTextHolder(ImageTextAdapter adapter) {
	}
}
