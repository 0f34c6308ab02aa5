/*
 * LoadCallback for submitting an answer score: expects a String result, toasts on network loss or
 * null, otherwise hands the string to onScoreSaved; loading is hidden afterwards.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import com.obdera.lib.widget.ToastUtil;

final class FaqAnswerSubmitCallback implements LoadCallback { final FaqAnswerActivity activity; FaqAnswerSubmitCallback(FaqAnswerActivity activity) { this.activity = activity; }

	@Override
	public final void showProgress() {
		activity.showLoading("正在获取数据");
	}

	@Override
	public final void onLoadResult(Object result, boolean networkAvailable) {
		String code = (String) result;
		// BaseUiLoadTask passes true with any non-null result, so this toast can only follow a
		// null result.
		if (!networkAvailable) {
			ToastUtil.showToast(activity.context, "网络异常,请检查网络");
		} else if (code == null) {
			ToastUtil.showToast(activity.context, "提交失败,请稍后重试");
		} else {
			// Interpreting the returned value is left to onScoreSaved.
			activity.onScoreSaved(code);
		}
	}

	@Override
	public final void onLoadFinished() {
		activity.hideLoading();
	}
}
