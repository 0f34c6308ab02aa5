/*
 * Contract that BaseUiLoadTask drives in order: showProgress, onLoadResult, then onLoadFinished.
 */
package com.obdera.chinalawedu.pad.faq.ui;

public interface LoadCallback {
	public void showProgress();

	public void onLoadResult(Object result, boolean networkAvailable);

	public void onLoadFinished();
}
