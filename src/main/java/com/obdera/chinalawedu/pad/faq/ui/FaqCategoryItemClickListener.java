/*
 * Turns a tapped category into its board and category ids as strings and starts the ask flow with
 * them.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.pad.faq.model.FaqCategory;

final class FaqCategoryItemClickListener implements AdapterView.OnItemClickListener { final FaqCategoryActivity activity; FaqCategoryItemClickListener(FaqCategoryActivity activity) { this.activity = activity; }

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		FaqCategory category = (FaqCategory) activity.listView.getItemAtPosition(position);
		// String.valueOf produces the text form, so a board id of 7 becomes "7"; the StringBuilder
		// wrapper returns that same text.
		String boardId = new StringBuilder(String.valueOf(category.getBoardId())).toString();
		String categoryId = new StringBuilder(String.valueOf(category.getCategoryId())).toString();
		activity.startAsk(boardId, categoryId);
	} 
}
