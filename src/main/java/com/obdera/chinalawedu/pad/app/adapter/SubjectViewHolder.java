/*
 * Holds five button references for a row, together with the owning SubjectListAdapter, which is
 * set in the constructor.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.widget.Button;

final class SubjectViewHolder {
	SubjectViewHolder(final SubjectListAdapter subjectListAdapter) {
		owner = subjectListAdapter;
	}
	final SubjectListAdapter owner;
	
	public Button firstButton;
	public Button secondButton;
	public Button thirdButton;
	public Button fourthButton;
	public Button fifthButton;

}
