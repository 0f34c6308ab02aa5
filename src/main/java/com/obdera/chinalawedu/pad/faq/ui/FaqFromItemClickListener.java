/*
 * Opens the answer screen for the tapped question, passing the Question, pingjia 0, type 3 and a
 * Bundle copied from listParams or answerParams according to the static fromType, the same data
 * the ask button sends.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class FaqFromItemClickListener implements AdapterView.OnItemClickListener {
	final FaqFromActivity activity;

	FaqFromItemClickListener(FaqFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			final int which, long id) {
		Intent intent = new Intent(activity, FaqAnswerActivity.class);
		// which indexes items directly, so list positions must match the items list one to one;
		// the cast relies on Question being Serializable.
		intent.putExtra("question", (Serializable) activity.items.get(which));
		intent.putExtra("pingjia", 0);
		intent.putExtra("type", 3);
		Bundle bundle = new Bundle();
		if (FaqFromActivity.fromType == 1) {
			for (String key : activity.listParams.keySet()) {
				bundle.putString(key, activity.listParams.get(key));
			}
			intent.putExtra("data", bundle);
		} else {
			for (String key : activity.answerParams.keySet()) {
				bundle.putString(key, activity.answerParams.get(key));
			}
			intent.putExtra("data", bundle);
		}
		activity.startActivity(intent);
	}
}
