/*
 * Caches the row container and serial text of one PaperStatusAdapter cell; the adapter argument is
 * not kept.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 试卷结构Adapter的ViewHolder
 */
final class PaperStatusHolder {
	public View rowView;

	public TextView textView;

	/**
	 * 
	 * @param adapter
	 *            adapter
	 */
	PaperStatusHolder(PaperStatusAdapter adapter) {
	}
}
