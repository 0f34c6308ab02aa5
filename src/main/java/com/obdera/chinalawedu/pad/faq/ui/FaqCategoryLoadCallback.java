/*
 * LoadCallback for the category list: toasts on network loss or a null list, otherwise merges the
 * result into the activity's categories and shows them; loading hides at the end.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import com.obdera.lib.widget.ToastUtil;

import java.util.List;

final class FaqCategoryLoadCallback implements LoadCallback { final FaqCategoryActivity activity; FaqCategoryLoadCallback(FaqCategoryActivity activity) { this.activity = activity; }

	@Override
	public final void showProgress() {
		activity.showLoading("正在获取数据");
	}

	@Override
	public final void onLoadResult(Object result, boolean networkAvailable) {
		List categories = (List) result;
		// An offline null is reported as a network problem before the null check runs.
		if (!networkAvailable) {
			ToastUtil.showToast(activity.context, "更新数据失败,请检查网络");
		} else if (categories == null) {
			ToastUtil.showToast(activity.context, "获取数据失败,请稍后重试");
		} else {
			// Results are appended and categories is never cleared, so a second load adds to the
			// first.
			activity.categories.addAll(categories);
			activity.showCategories(activity.categories);
		}
	}

	@Override
	public final void onLoadFinished() {
		activity.hideLoading();
	}
}
