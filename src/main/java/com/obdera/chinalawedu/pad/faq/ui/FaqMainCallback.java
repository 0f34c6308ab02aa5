/*
 * Receives the result of loadCourseQuestions, showing a loading dialog while it runs and hiding it
 * when done. On success it either appends the new page or replaces the whole list, then binds or
 * refreshes the grid adapter and restores the saved scroll position.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import com.obdera.chinalawedu.pad.faq.adapter.StatusListAdapter;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

/**
 * 答疑首页加载回调
 * 
 */
final class FaqMainCallback implements LoadCallback {
	final FaqMainActivity activity;

	FaqMainCallback(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void showProgress() {
		activity.showLoading("正在获取数据");
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onLoadResult(Object response, boolean result) {
		List<Question> responses = (List<Question>) response;
		// A failed load leaves the list and grid as they were.
		if (!result) {
			ToastUtil.showToast(activity.context, "更新数据失败,请检查网络");
			return;
		}
		if (responses == null) {
			ToastUtil.showToast(activity.context, "获取数据失败,请稍后重试");
			return;
		}
		/**
		 * 当前页面加载更多
		 */
		if (activity.loadingMore) {
			activity.questions.addAll(responses);
		}
		/**
		 * 刷新
		 */
		else {
			activity.questions.clear();
			// On the just-cleared list, inserting at 0 gives the same order as a plain addAll.
			activity.questions.addAll(0, responses);
		}

		/**
		 * 第一次加载
		 */
		if (null == activity.adapter) {
			activity.adapter = new StatusListAdapter(activity.context,
					activity.questions);
			activity.gridView.setAdapter(activity.adapter);
		}
		// 其他,更新
		else {
			activity.adapter.notifyDataSetChanged();
			activity.gridView.invalidate();
		}
		// Restoring after the data change keeps the user at the position saved before the load.
		activity.gridView.onRestoreInstanceState(activity.listState);
	}

	@Override
	public final void onLoadFinished() {
		activity.hideLoading();
	}

}
