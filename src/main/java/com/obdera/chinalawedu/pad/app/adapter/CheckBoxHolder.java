/*
 * Caches a checkbox and its title text view so one row's views can be reached without repeated
 * lookups.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class CheckBoxHolder {
	public CheckBox checkBox;
	public TextView title;
}
