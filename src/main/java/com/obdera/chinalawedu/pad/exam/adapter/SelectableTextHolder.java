/*
 * Holds the title TextView of one SelectableTextAdapter row; the adapter argument is not stored.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.widget.TextView;

/**
 * SelectableTextAdapter的ViewHolder
 */
final class SelectableTextHolder {
	/**
	 * 名称。
	 */
	public TextView titleView;

	SelectableTextHolder(SelectableTextAdapter adapter) {
	}
}
