/*
 * Hides a view when its animation ends: the finished animation is detached and the view becomes
 * INVISIBLE, so it keeps its layout space. PlayerAnimator attaches one to each slide-out
 * animation.
 */
package com.obdera.chinalawedu.pad.player.listener;

import android.view.View;
import android.view.animation.Animation;

public final class HideAnimationListener implements Animation.AnimationListener {
    private View view;

    public HideAnimationListener(View view) {
	this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
	view.clearAnimation();
	view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
