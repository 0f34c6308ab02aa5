/*
 * Reports the outcome of a course-update fetch. Message 1 toasts success when obj is "1" and
 * no-updates otherwise, and message 2 toasts failure; both then reload the course updates and hide
 * the loading view.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.widget.ToastUtil;

final class NewCourseHandler extends Handler {
	final NewCourseActivity activity;

	NewCourseHandler(NewCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if ("1".equals(msg.obj)) {
				ToastUtil.showToast(activity, "获取最新课件信息成功");
			} else {
				ToastUtil.showToast(activity, "没有最新课件信息");
			}
			activity.loadCourseUpdates();
			activity.hideLoading();
			break;
		case 2:
			ToastUtil.showToast(activity, "获取最新课件信息失败");
			activity.loadCourseUpdates();
			activity.hideLoading();
			break;
		default:
			break;
		}
	}
}
