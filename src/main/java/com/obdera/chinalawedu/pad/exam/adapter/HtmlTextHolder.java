package com.obdera.chinalawedu.pad.exam.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 显示html文档的ViewHolder
 */
public final class HtmlTextHolder {

	/**
	 * 文本控件.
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
	public HtmlTextHolder(HtmlTextAdapter adapter) {
	}
}
