/*
 * Holds the four text views of one WatchProgressAdapter row, plus the adapter that created it, so
 * getView finds them only once.
 */
package com.obdera.chinalawedu.pad.course.adapter;

import android.widget.TextView;

final class WatchProgressHolder {
	final WatchProgressAdapter owner;
	public TextView percent;
	public TextView name;
	public TextView subtitle;
	public TextView watchLabel;


	WatchProgressHolder(WatchProgressAdapter watchProgressAdapter) {
		this.owner = watchProgressAdapter;
	}
}
