/*
 * Positive dialog button that clears the ask screen, image, inputs and state, then stores
 * activity.question through replaceQuestion and refreshes the draft, in that order.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.DialogInterface;

import com.obdera.chinalawedu.pad.R;

final class FaqAskConfirmListener implements DialogInterface.OnClickListener { final FaqAskActivity activity; FaqAskConfirmListener(FaqAskActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.resetView();
		activity.imageView.setImageResource(R.drawable.tab_bg);
		FaqAskActivity.clearInputs(activity);
		FaqAskActivity.resetState(activity);
		activity.questionStore.replaceQuestion(activity.question);
		FaqAskActivity.refreshDraft(activity);
	}
}
