/*
 * Links web view loading events to the intro page. Progress updates move the shared progress bar
 * only for the current web view, and received page titles become the tab labels.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class IntroWebChromeClient extends WebChromeClient {
	/***/
	final shoppingIntroduceActivity activity;

	IntroWebChromeClient(shoppingIntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView arg0, int arg1) {
		// Other tabs load too; this check keeps their progress from moving the bar.
		if (activity.currentWebView != null && activity.currentWebView == arg0) {
			activity.progressBar.setProgress(arg1);
			if (arg1 >= 100) {
				activity.progressBar.setVisibility(View.GONE);
			} else {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		}
		super.onProgressChanged(arg0, arg1);
	}

	@Override
	public final void onReceivedTitle(WebView arg0, String arg1) {
		// The web view's tag is its tab index. The bounds and null checks skip titles that have no
		// matching tab.
		int index = (Integer) arg0.getTag();
		if (activity.tabViews != null && activity.tabViews.length > index
				&& activity.tabViews[index] != null) {
			activity.tabViews[index].setText(arg1);
		}
		super.onReceivedTitle(arg0, arg1);
	}
}
