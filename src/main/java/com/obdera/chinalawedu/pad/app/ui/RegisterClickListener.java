package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.umeng.a.a_2;

final class RegisterClickListener implements View.OnClickListener {
	final MajorActivity activity;


	RegisterClickListener(MajorActivity majorActivity) {
		this.activity = majorActivity;
	}


	/**
	 * Code "001" is sent on every click, even when already logged in.
	 */
	@Override
	public final void onClick(View view) {
		a_2.a(this.activity.context, "001");
		
		
		// The register page opens only when not logged in; otherwise the click does nothing more.
		if (!this.activity.application.isLoggedIn()) {
		    MajorActivity.openRegister(this.activity);
		}

	}
}
