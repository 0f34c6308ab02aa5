/*
 * Opens the ask screen with the draft question, a "type" of 3 and a "data" Bundle holding every
 * entry of listParams when fromType is 1, or of answerParams otherwise, each stored as a string.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class FaqFromAskClickListener implements View.OnClickListener {
	final FaqFromActivity activity;

	FaqFromAskClickListener(FaqFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent ask = new Intent(activity.context, FaqAskActivity.class);
		ask.putExtra("question", activity.draftQuestion);
		ask.putExtra("type", 3);
		Bundle bundle = new Bundle();
		// fromType is the static value left by the most recent loadData.
		if (FaqFromActivity.fromType == 1) {
			for (String key : activity.listParams.keySet()) {
				bundle.putString(key, activity.listParams.get(key));
			}
			ask.putExtra("data", bundle);
		} else {
			for (String key : activity.answerParams.keySet()) {
				bundle.putString(key, activity.answerParams.get(key));
			}
			ask.putExtra("data", bundle);
		}
		activity.startActivity(ask);
	}
}
