/*
 * Builds ten slide animations and plays them on four player views: top, left and right slide
 * together, and the footer slides alone. setViews must run before any slide call, because it
 * stores the views and binds each animation's listener. That binding makes slide-outs end with the
 * view INVISIBLE and slide-ins end with it VISIBLE. Each animation lasts 500 ms and moves by a
 * fixed pixel offset.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.obdera.chinalawedu.pad.player.listener.HideAnimationListener;
import com.obdera.chinalawedu.pad.player.listener.ShowAnimationListener;

public final class PlayerAnimator {
    private TranslateAnimation rightInAnim;
    private TranslateAnimation rightOutAnim;
    private TranslateAnimation topInAnim;
    private TranslateAnimation topOutAnim;
    private TranslateAnimation leftInAnim;
    private TranslateAnimation leftOutAnim;
    private TranslateAnimation leftFarInAnim;
    private TranslateAnimation leftFarOutAnim;
    private TranslateAnimation footerInAnim;
    private TranslateAnimation footerOutAnim;

    private View topView;
    private View leftView;
    private View rightView;
    private View footerView;

    /**
     * TranslateAnimation takes fromX, toX, fromY and toY in pixels. Each "in" animation ends at
     * the view's own place, and each "out" animation starts there.
     */
    public PlayerAnimator() {
	if (topInAnim == null) {
	    // The top view enters from 80 px above (Y goes from -80 to 0) and leaves the same way.
	    topInAnim = new TranslateAnimation(0.0F, 0.0F, -80.0F, 0.0F);
	    topInAnim.setDuration(500L);
	}
	if (topOutAnim == null) {
	    topOutAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, -80.0F);
	    topOutAnim.setDuration(500L);
	}

	if (leftInAnim == null) {
	    // The left view moves along X, starting 80 px to the right of its place.
	    leftInAnim = new TranslateAnimation(80.0F, 0.0F, 0.0F, 0.0F);
	    leftInAnim.setDuration(500L);
	}
	if (leftOutAnim == null) {
	    leftOutAnim = new TranslateAnimation(0.0F, 80.0F, 0.0F, 0.0F);
	    leftOutAnim.setDuration(500L);
	}
	if (rightInAnim == null) {
	    // The right view moves along Y, starting 80 px below its place.
	    rightInAnim = new TranslateAnimation(0.0F, 0.0F, 80.0F, 0.0F);
	    rightInAnim.setDuration(500L);
	}
	if (rightOutAnim == null) {
	    rightOutAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, 80.0F);
	    rightOutAnim.setDuration(500L);
	}
	if (footerInAnim == null) {
	    // The footer travels 768 px vertically, from below.
	    footerInAnim = new TranslateAnimation(0.0F, 0.0F, 768.0F, 0.0F);
	    footerInAnim.setDuration(500L);
	}
	if (footerOutAnim == null) {
	    footerOutAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, 768.0F);
	    footerOutAnim.setDuration(500L);
	}
	if (leftFarInAnim == null) {
	    // A farther pair for the left view, moving 300 px along X.
	    leftFarInAnim = new TranslateAnimation(300.0F, 0.0F, 0.0F, 0.0F);
	    leftFarInAnim.setDuration(500L);
	}
	if (leftFarOutAnim == null) {
	    leftFarOutAnim = new TranslateAnimation(0.0F, 300.0F, 0.0F, 0.0F);
	    leftFarOutAnim.setDuration(500L);
	}
    }

    public final void slideIn() {
	rightView.startAnimation(rightInAnim);
	topView.startAnimation(topInAnim);
	leftView.startAnimation(leftInAnim);
    }

    /**
     * An Animation holds a single listener, so calling setViews again rebinds every animation to
     * the new views.
     */
    public final void setViews(View topView, View leftView, View rightView, View footerView) {
	this.topView = topView;
	this.leftView = leftView;
	this.rightView = rightView;
	this.footerView = footerView;

	leftOutAnim.setAnimationListener(new HideAnimationListener(this.leftView));
	leftInAnim.setAnimationListener(new ShowAnimationListener(this.leftView));
	topOutAnim.setAnimationListener(new HideAnimationListener(this.topView));
	topInAnim.setAnimationListener(new ShowAnimationListener(this.topView));
	rightOutAnim.setAnimationListener(new HideAnimationListener(this.rightView));
	rightInAnim.setAnimationListener(new ShowAnimationListener(this.rightView));

	footerOutAnim.setAnimationListener(new HideAnimationListener(this.footerView));
	footerInAnim.setAnimationListener(new ShowAnimationListener(this.footerView));

	// The far pair uses listeners on the same left view, so it hides or shows that view too.
	leftFarOutAnim.setAnimationListener(new HideAnimationListener(this.leftView));
	leftFarInAnim.setAnimationListener(new ShowAnimationListener(this.leftView));
    }

    public final void slideOut() {
	// All three start in one call, so they run side by side for the same 500 ms.
	rightView.startAnimation(rightOutAnim);
	topView.startAnimation(topOutAnim);
	leftView.startAnimation(leftOutAnim);
    }

    public final void slideFooterIn() {
	footerView.startAnimation(footerInAnim);
    }

    public final void slideFooterOut() {
	footerView.startAnimation(footerOutAnim);
    }
}
