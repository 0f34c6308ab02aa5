/*
 * Starts closing the feedback slide panel on click, with the same three steps the feedback panel
 * click listener uses.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;
import com.obdera.chinalawedu.pad.R;

/**
 * 重置反馈面板事件监听器
 */

final class FeedbackPanelResetListener implements View.OnClickListener {

	final SettingActivity activity;

	FeedbackPanelResetListener(SettingActivity activity) {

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

		// The feedback success case in the setting handler runs these same steps, so the close
		// effect is coded in three places.
		activity.slideBackground.setBackgroundResource(R.color.trans);
		activity.slidePanel.setAnimation(activity.slideOutAnimation);
		activity.slideOutAnimation.startNow();
	}
}
