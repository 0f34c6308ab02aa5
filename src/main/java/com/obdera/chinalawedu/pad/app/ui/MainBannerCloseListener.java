package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

// 关闭头部提示信息

final class MainBannerCloseListener implements android.view.View.OnClickListener {

	final MainActivity activity;

	MainBannerCloseListener(MainActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// closeTip runs first, then the tip icon is removed from layout with GONE.
		MainActivity.closeTip(activity);
		activity.tipIcon.setVisibility(View.GONE);
	}
}
