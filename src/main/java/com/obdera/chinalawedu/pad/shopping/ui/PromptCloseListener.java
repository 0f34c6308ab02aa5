/*
 * Finishes the prompt activity on click; both the close button and the root layout use it.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;

final class PromptCloseListener implements View.OnClickListener {
	/***/
	final PromptActivty activity;
	
	PromptCloseListener(PromptActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
