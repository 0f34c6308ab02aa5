/*
 * Dialog button that dismisses the dialog and then closes the FAQ main activity.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.DialogInterface;

final class FaqMainDismissFinishListener implements DialogInterface.OnClickListener { final FaqMainActivity activity; FaqMainDismissFinishListener(FaqMainActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	} 
}
