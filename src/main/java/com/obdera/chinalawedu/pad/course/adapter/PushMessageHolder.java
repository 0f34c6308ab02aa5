/*
 * Holds the title, time and background views of one PushMessageAdapter row, plus the adapter that
 * created it.
 */
package com.obdera.chinalawedu.pad.course.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class PushMessageHolder {
	final PushMessageAdapter owner;
	public TextView title;
	public TextView subtitle;
	public LinearLayout container;


	PushMessageHolder(PushMessageAdapter pushMessageAdapter) {
		this.owner = pushMessageAdapter;
	}
}
