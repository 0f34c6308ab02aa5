/*
 * Animation listener for the setting page: when the floating-menu animation ends, it sets the
 * slide background to the trans_eight colour resource; start and repeat events do nothing.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.animation.Animation;
import com.obdera.chinalawedu.pad.R;

/**
 * 浮动菜单动画效果事件监听器（动画结束时重置背景）
 */

final class AnimationEndResetListener implements Animation.AnimationListener {

	final SettingActivity activity;

	AnimationEndResetListener(SettingActivity activity) {

		this.activity = activity;
	}

	/**
	 * 动画结束事件处理
	 * 
	 * @param animtion
	 *            Animation
	 */
	@Override
	public final void onAnimationEnd(Animation animtion) {

		// This runs only on end, so the background keeps whatever it had while the panel is still
		// moving.
		activity.slideBackground.setBackgroundResource(R.color.trans_eight);
	}

	/**
	 * 动画开始事件处理
	 * 
	 * @param animtion
	 *            Animation
	 */
	@Override
	public final void onAnimationStart(Animation animtion) {}

	/**
	 * 动画重复事件处理
	 * 
	 * @param animtion
	 *            Animation
	 */
	@Override
	public final void onAnimationRepeat(Animation animtion) {}
}
