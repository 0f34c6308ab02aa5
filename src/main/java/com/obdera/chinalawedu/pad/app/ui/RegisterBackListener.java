/*
 * Back button of the registration screen: finishes it and overrides the exit transition with the
 * same downward slide that the login close button uses.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;
import com.obdera.chinalawedu.pad.R;

final class RegisterBackListener implements android.view.View.OnClickListener {
	final RegisterActivity activity;

	RegisterBackListener(RegisterActivity registeractivity) {
		super();
		this.activity = registeractivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.registerActivity.finish();
		this.activity.overridePendingTransition(
				R.anim.major_anim, R.anim.activity_down_out);
	}
}
