/*
 * LoadCallback for the answer list: shows a loading message, reports network or fetch failure with
 * toasts, otherwise passes the list to onAnswersLoaded, then hides loading.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import com.obdera.lib.widget.ToastUtil;

import java.util.List;

final class FaqAnswerLoadCallback implements LoadCallback { final FaqAnswerActivity activity; FaqAnswerLoadCallback(FaqAnswerActivity activity) { this.activity = activity; }

	@Override
	public final void showProgress() {
		activity.showLoading("正在获取数据");
	}

	@Override
	public final void onLoadResult(Object result, boolean networkAvailable) {
		List answers = (List) result;
		// Checked first, so being offline takes precedence over a null list.
		if (!networkAvailable) {
			ToastUtil.showToast(activity.context, "网络异常,请检查网络");
		} else if (answers == null) {
			ToastUtil.showToast(activity.context, "更新数据失败,请稍后重试");
		} else {
			activity.onAnswersLoaded(answers);
		}
	}

	@Override
	public final void onLoadFinished() {
		activity.hideLoading();
	}
}
