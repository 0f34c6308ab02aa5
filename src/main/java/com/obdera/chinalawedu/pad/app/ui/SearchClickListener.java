/*
 * Runs a search from the MajorActivity's search box. The typed text is stored in searchKeyword,
 * and only non-empty text hides the search label, calls MajorActivity.search and hides the soft
 * keyboard. Empty text shows a prompt toast instead.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.lib.widget.ToastUtil;
import com.umeng.a.a_2;

/**
 * 搜索键的点击
 */
final class SearchClickListener implements View.OnClickListener {

	final MajorActivity activity;


	SearchClickListener(MajorActivity majorActivity) {
		this.activity = majorActivity;
	}


	@Override
	public final void onClick(View view) {

		a_2.a(this.activity.context, "003");
		this.activity.searchKeyword = this.activity.searchEdit.getText().toString();
		if (!"".equals(this.activity.searchKeyword)) {
			this.activity.searchLabel.setVisibility(4);
			MajorActivity.search(this.activity);		
			MajorActivity.hideSoftKeyboard(this.activity, view.getWindowToken());
		} else {
			ToastUtil.showToast(this.activity.context, "请输入你所查询的内容");
		}

	}
}
