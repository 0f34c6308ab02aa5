/*
 * Finishes the intro activity when the close control is clicked, with no other cleanup.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;

final class IntroCloseListener implements View.OnClickListener {
	/***/
	final shoppingIntroduceActivity activity;

	IntroCloseListener(shoppingIntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.finish();
	}
}
