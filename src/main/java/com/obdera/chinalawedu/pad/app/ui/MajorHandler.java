/*
 * Turns message codes into UI work on the MajorActivity it was built with, running on the thread
 * this Handler is bound to. That work is showing or reloading the major list, toasting failures,
 * closing the progress dialog and opening the main screen. Paper and course lists carried in
 * msg.obj go to PaperSaver and CourseSaver on new threads, which also receive the activity's
 * handler. Unknown codes do nothing.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.store.CourseSaver;
import com.obdera.chinalawedu.pad.app.store.PaperSaver;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

final class MajorHandler extends Handler {

	final MajorActivity activity;


	MajorHandler(MajorActivity majorActivity) {
		this.activity = majorActivity;
	}


	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		case 1: // 获取专业成功
			// Code 1 shows the existing list, or only toasts when there are no majors.
			if (this.activity.hasMajors()) {
			    this.activity.showMajorList();
			} else {
				ToastUtil.showToast(this.activity.context, R.string.app_major_no);
			}

			break;

		case 3: // 获取专业失败
			ToastUtil.showToast(this.activity.context, R.string.app_major_error);

			MajorActivity.cancelProgressDialog(this.activity);
			break;

		case 22: // 获取专业列表成功
			MajorActivity.cancelProgressDialog(this.activity);
			// Code 22 reloads majorList from majorService before showing it, so the list drawn is
			// the fresh one.
			this.activity.majorList = this.activity.majorService.getMajors();
			this.activity.showMajorList();
			break;

		case 0: // 获取试卷列表成功
			
			List paperList = (List) msg.obj;

			// 保存试卷缓存
			if (null != paperList) {

				// Saving runs off this handler's thread; a null list skips it.
				new Thread(new PaperSaver(this.activity.context, this.activity.handler, paperList)).start();
			}

			break;

		case 5: // 获取课程列表成功

			// 保存课程列表
			List courseList = (List) msg.obj;

			if (null != courseList) {

				// Copies the current course id for the saver; the id must be non-null, since new
				// String throws on null.
				String currentMajor = new String(this.activity.application.getCourseId());

				new Thread(new CourseSaver(this.activity.context, this.activity.handler, currentMajor, courseList))
						.start();
			}

			break;

 
		case 15:

			MajorActivity.cancelProgressDialog(this.activity);

			this.activity.openMainActivity();

			break;

		default:
			break;
		}

	}
}
