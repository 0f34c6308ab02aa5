/*
 * Runs on PaperView's Handler and calls the page's setContent function with no argument. This is
 * how clickOnAndroid reaches the view from the bridge thread.
 */
package com.obdera.chinalawedu.pad.player.paper;

final class SetContentRunnable implements Runnable {
	final PaperView.DemoJavaScriptInterface holder;

	SetContentRunnable(PaperView.DemoJavaScriptInterface jsInterface) {
		holder = jsInterface;
	}

	@Override
	public final void run() {
		holder.paperView.loadUrl("javascript:setContent()");
	}
}
