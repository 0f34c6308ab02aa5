/*
 * Caches the five buttons and five wrapper layouts of one ExpandableButtonAdapter row, stored as
 * the row's tag; child rows fill every field, while group rows fill only the buttons.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.widget.Button;
import android.widget.LinearLayout;

final class ChildViewHolder {
	public Button firstButton;
	public Button fourthButton;
	public Button secondButton;
	public Button thirdButton;
	public Button fifthButton;
	public LinearLayout firstLayout;
	public LinearLayout fourthLayout;
	public LinearLayout secondLayout;
	public LinearLayout thirdLayout;
	public LinearLayout fifthLayout;
	final ExpandableButtonAdapter owner;

	ChildViewHolder(ExpandableButtonAdapter adapter) {
		this.owner = adapter;
	}
}
