/*
 * Holds references to five buttons of one row and to the owning MajorAdapter; the button fields
 * are assigned from outside after construction.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.widget.Button;

final class ButtonHolder {
	public Button firstButton;
	public Button fourthButton;
	public Button secondButton;
	public Button thirdButton;
	public Button fifthButton;
	
	final MajorAdapter owner;

	ButtonHolder(MajorAdapter owner) {
		this.owner = owner;
	}
}
