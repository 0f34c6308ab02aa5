/*
 * Makes a view VISIBLE when its animation ends, and PlayerAnimator attaches one to each slide-in
 * animation. Unlike the hide listener, it leaves the animation on the view and does nothing at
 * start or repeat.
 */
package com.obdera.chinalawedu.pad.player.listener;

import android.view.View;
import android.view.animation.Animation;

public final class ShowAnimationListener implements Animation.AnimationListener {
    private View view;

    public ShowAnimationListener(View view) {
	this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
	view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
