/*
 * On click, records an analytics event and finishes the order activity. No request is sent from
 * here.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class OrderCloseListener implements View.OnClickListener {
		/***/
		final OrderActivity activity;

	OrderCloseListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		MobclickAgent.onEvent(activity.getApplicationContext(), "911");
		activity.finish();
	}

}
