/*
 * Holds one row's looked-up views, stored in the row's tag so ActivateAdapter can reuse them.
 */
package com.obdera.chinalawedu.pad.download.activate.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

final class ActivateViewHolder {
	public ProgressBar progressBar;
	public TextView nameView;
	public TextView statusView;
}
