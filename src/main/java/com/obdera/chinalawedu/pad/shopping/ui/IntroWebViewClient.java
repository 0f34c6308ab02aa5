package com.obdera.chinalawedu.pad.shopping.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Returns false for every URL, so links keep loading inside the same web view instead of being
 * handed to another app.
 */
final class IntroWebViewClient extends WebViewClient {
	/***/
	final shoppingIntroduceActivity activity;

	IntroWebViewClient(shoppingIntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
		return false;
	}
}
