/*
 * LoadCallback for a paged question list: each result either extends items or replaces them,
 * depending on isLoadingMore, which is reset once the load ends.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import com.obdera.lib.widget.ToastUtil;

import java.util.List;

final class FaqFromLoadCallback implements LoadCallback { final FaqFromActivity activity; FaqFromLoadCallback(FaqFromActivity activity) { this.activity = activity; }

	@Override
	public final void showProgress() {
		activity.showLoading("正在获取数据");
	}

	@Override
	public final void onLoadResult(Object result, boolean networkAvailable) {
		List questions = (List) result;
		if (!networkAvailable) {
			ToastUtil.showToast(activity.context, "更新数据失败,请检查网络");
		} else if (questions == null) {
			ToastUtil.showToast(activity.context, "获取数据失败,请稍后重试");
		} else if (questions.size() == 0) {
			ToastUtil.showToast(activity.context, "没有更多的数据..");
		} else {
			// With 20 items and a page of 10, loading more gives 30 and a refresh gives 10.
			if (activity.isLoadingMore) {
				activity.items.addAll(questions);
			} else {
				activity.items.clear();
				activity.items.addAll(0, questions);
			}
			activity.showQuestions(activity.items);
		}
	}

	@Override
	public final void onLoadFinished() {
		activity.hideLoading();
		activity.isLoadingMore = false;
	}
}
