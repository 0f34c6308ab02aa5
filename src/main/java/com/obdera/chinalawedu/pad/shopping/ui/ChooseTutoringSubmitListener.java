/*
 * Empties the activity's search input on click. It runs and resets no filtering itself.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;

final class ChooseTutoringSubmitListener implements View.OnClickListener {
	/***/
	final ChooseTutoringActivty activity;
	/**
	 * 点击时清空输入框
	 */
	ChooseTutoringSubmitListener(ChooseTutoringActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.searchInput.setText("");
	}
}
