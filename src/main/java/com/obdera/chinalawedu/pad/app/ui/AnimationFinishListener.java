/*
 * Closes the setting page when the watched animation ends, after setting a cancelled result whose
 * intent carries the boolean extra "flag" set to true.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;

/**
 * 动画效果事件监听器（动画结束时关闭页面）
 */

final class AnimationFinishListener implements Animation.AnimationListener {

	final SettingActivity activity;

	AnimationFinishListener(SettingActivity activity) {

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

		Intent intent = new Intent();
		intent.putExtra("flag", true);
		// setResult has to come before finish, or the page closes without handing this result back
		// to its caller.
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.context.finish();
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
