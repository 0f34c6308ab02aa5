/*
 * Runs one FaqRequest off the main thread and reports to a LoadCallback in three steps:
 * showProgress before the work, onLoadResult with the fetched object, then onLoadFinished.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.obdera.chinalawedu.pad.faq.model.FaqRequest;
import com.obdera.chinalawedu.pad.faq.util.FaqDataFetcher;

public final class BaseUiLoadTask extends AsyncTask<Object, Object, Object> { final BaseUiActivity activity; private Context context; private FaqRequest request; private LoadCallback callback;
	public BaseUiLoadTask(BaseUiActivity activity, Context context, FaqRequest request,
			LoadCallback callback) {
		this.activity = activity;
		this.context = context;
		this.request = request;
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Object result = null;
		// Offline, the fetch is skipped and null is returned.
		if (BaseUiActivity.isNetworkAvailable(context)) {
			result = FaqDataFetcher.fetch(request);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (result != null) {
			callback.onLoadResult(result, true);
		} else {
			// A null result has two causes, so connectivity is checked again here to let the
			// callback tell an offline failure from a failed fetch.
			callback.onLoadResult(null, BaseUiActivity.isNetworkAvailable(context));
		}
		if (callback != null) callback.onLoadFinished();
	}

	@Override
	protected final void onPreExecute() {
		if (callback != null) callback.showProgress();
	}
}
