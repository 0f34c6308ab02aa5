/*
 * Handles the draft screen's bottom buttons: delete asks for confirmation before removing the
 * selected drafts, while the other button removes every listed draft for the major at once.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class DraftActionClickListener implements View.OnClickListener { final DraftActivity activity; DraftActionClickListener(DraftActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {

		if (v.getId() == R.id.faq_bottom_delete_button) {
			String selection = activity.buildSelectedIds();
			// The dialog title carries the selection count; an empty selection gets a toast
			// instead.
			if (activity.selectedItems.size() > 0) {
				activity.dialogBuilder.setTitle("确定要删除" + activity.selectedItems.size() + "条信息吗?")
						.setPositiveButton("是", new DraftDeleteConfirmListener(this, selection))
						.setNegativeButton("否", null).show();
			} else {
				ToastUtil.showToast(activity.context, "请选择要删除的条目");
			}
		} else if (v.getId() == R.id.faq_bottom_move_button) {
			{
				// No dialog here: all ids go straight to deleteUnsubmitted, then the list reloads.
				String selection = activity.buildAllIds();
				activity.questionDao.deleteUnsubmitted(activity.majorId, selection);
				activity.reloadQuestions();
			}
		}
	} 
}
