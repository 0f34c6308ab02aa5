/*
 * Confirms every JS alert at once and returns true, which tells the WebView the alert was handled,
 * so no dialog is shown and page script carries on.
 */
package com.obdera.chinalawedu.pad.player.paper;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 自动确认JS弹框的WebChromeClient
 * 
 */
final class PaperChromeClient extends WebChromeClient {

	PaperChromeClient(PaperView paperView) {
		this.paperView = paperView;
	}

	final PaperView paperView;

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		result.confirm();
		return true;
	}
}
