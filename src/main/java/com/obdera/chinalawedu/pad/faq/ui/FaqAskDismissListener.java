/*
 * Dialog button that only dismisses the dialog and leaves the ask screen unchanged.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.DialogInterface;

final class FaqAskDismissListener implements DialogInterface.OnClickListener { final FaqAskActivity activity; FaqAskDismissListener(FaqAskActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
