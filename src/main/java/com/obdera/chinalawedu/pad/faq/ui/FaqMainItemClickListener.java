/*
 * Opens the answer screen for a tapped grid item, first marking an unread question as read.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.faq.model.Question;

final class FaqMainItemClickListener implements AdapterView.OnItemClickListener {
	final FaqMainActivity activity;

	FaqMainItemClickListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long arg3) {
		final Question question = (Question) activity.gridView
				.getItemAtPosition(position);
		// Any status other than 1 is treated as unread: the store is updated, the object in the
		// list is changed, and the cell's background is swapped at once so the grid shows it
		// without a reload.
		if (question.getStatus() != 1) {
			activity.dataHelper.markUpdated(question.getFaqId());
			question.markRead();
			view.setBackgroundResource(R.drawable.selector_bg_question);
		}
		Intent intent = new Intent(activity, FaqAnswerActivity.class);
		intent.putExtra("question", question);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}

}
