/*
 * Positive button of the delete dialog: deletes the drafts whose ids were captured when the dialog
 * opened, reloads the list and empties the selection map.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.DialogInterface;

final class DraftDeleteConfirmListener implements DialogInterface.OnClickListener { final DraftActionClickListener parent; private final String question; DraftDeleteConfirmListener(DraftActionClickListener parent, String question) { this.parent = parent; this.question = question; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.questionDao.deleteUnsubmitted(parent.activity.majorId, question);
		parent.activity.reloadQuestions();
		parent.activity.selectedItems.clear();
	} 
}
