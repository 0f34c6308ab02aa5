/*
 * Dialog button that opens ElectiveCenterActivity from the FAQ main screen; the FAQ activity is
 * not finished here, so it stays underneath.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinalawedu.pad.shopping.ui.ElectiveCenterActivity;

final class FaqMainElectiveClickListener implements DialogInterface.OnClickListener { final FaqMainActivity activity; FaqMainElectiveClickListener(FaqMainActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, ElectiveCenterActivity.class));
	} 
}
