/*
 * Starts closing the feedback slide panel on click: the background turns transparent and the
 * slide-out animation runs at once.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;
import com.obdera.chinalawedu.pad.R;

/**
 * 反馈面板单击事件监听器
 */

final class FeedbackPanelClickListener implements View.OnClickListener {

	final SettingActivity activity;

	FeedbackPanelClickListener(SettingActivity activity) {

		this.activity = activity;
	}

	/**
	 * 单击事件处理
	 * 
	 * @param view
	 *            View
	 */
	@Override
	public final void onClick(View view) {

		activity.slideBackground.setBackgroundResource(R.color.trans);
		// setAnimation alone only schedules the animation, so startNow is what makes it play
		// immediately.
		activity.slidePanel.setAnimation(activity.slideOutAnimation);
		activity.slideOutAnimation.startNow();
	}
}
