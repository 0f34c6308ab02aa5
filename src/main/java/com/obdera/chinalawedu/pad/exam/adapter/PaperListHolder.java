/*
 * Caches the three TextViews of one PaperListAdapter row; the adapter argument is not kept.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.widget.TextView;

/**
 * PaperListAdapter的ViewHolder
 */
final class PaperListHolder {
	/**
	 * 题目名称。
	 */
	public TextView titleView;
	/**
	 * 总分。
	 */
	public TextView countView;

	/** 描述信息。 */
	public TextView scoreView;

	PaperListHolder(PaperListAdapter adapter) {
	}
}
