/*
 * Switches tabs on the intro page. The clicked view's tag holds the tab index. One pass over all
 * web views shows the chosen one with a blue label and hides the rest as INVISIBLE with gray
 * labels.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;

final class IntroTabClickListener implements View.OnClickListener {
	/***/
	final shoppingIntroduceActivity activity;

	IntroTabClickListener(shoppingIntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		int index = (Integer) arg0.getTag();
		for (int i = 0; i < activity.webViews.length; i++) {
			if (i == index) {
				activity.currentWebView =activity.webViews[i];
				int progress = activity.currentWebView.getProgress();
				// The progress bar follows the chosen page's load state. For example, switching to
				// a page at 40 sets the bar to 40 and shows it, while a page at 100 hides the bar.
				if (progress < 100) {
					activity.progressBar.setProgress(progress);
					activity.progressBar.setVisibility(View.VISIBLE);
				} else {
					activity.progressBar.setVisibility(View.GONE);
				}
				activity.currentWebView.setVisibility(View.VISIBLE);
				activity.tabViews[i].setTextColor(activity.getResources()
						.getColor(R.color.blue));
			} else {
				activity.tabViews[i].setTextColor(activity.getResources().getColor(
						R.color.gray));
				activity.webViews[i].setVisibility(View.INVISIBLE);
			}
		}
	}
}
