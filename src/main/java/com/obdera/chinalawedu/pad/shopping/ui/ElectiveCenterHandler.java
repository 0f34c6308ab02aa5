/*
 * Handles elective-center messages. Code 1987 carries a map whose "courseList" courses are marked
 * selected when their id is in selectedIds, then filed under the group whose subject id equals
 * their topic id; a fresh grid adapter is then built, wired and set, and loading is dismissed.
 * Codes 2012 and 2013 are handled alike: loading is dismissed, then the map's "msg" or a generic
 * load error is toasted.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.shopping.adapter.GroupGridAdapter;
import com.obdera.chinalawedu.pad.shopping.model.CourseInfo;
import com.obdera.chinalawedu.pad.shopping.model.ElectiveCourse;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 选课中心消息处理handler
 */
final class ElectiveCenterHandler extends Handler {
	final ElectiveCenterActivity activity;
	
	ElectiveCenterHandler(ElectiveCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1987:
			Map<String, Object> coursesMap = (Map<String, Object>)msg.obj;
			List<CourseInfo> courseList = (List<CourseInfo>)coursesMap.get("courseList");
			for (CourseInfo info : courseList) {
				String courseId = info.getCourseId();
				if (activity.selectedIds.contains(courseId)) {
					info.setSelected(true);
				}
				int topicId = info.getTopicId();
				// Only the first matching group receives the course, and a course whose topic id
				// matches no group is not shown. For example, a course with topic id 3 goes into
				// the group with subject id 3.
				for (ElectiveCourse taker : activity.courses) {
					if (taker.getSubjectId() == topicId) {
						taker.getCourses().add(info);
						break;
					}
				}
			}
			
			activity.courseAdapter = new GroupGridAdapter(activity.courses);
			activity.courseAdapter.setListener(activity.adapterListener);
			activity.courseList.setAdapter(activity.courseAdapter);
			
			activity.dismissLoading();
			
			break;
		case 2012:
			activity.dismissLoading();
			Map<String, Object> failMap = (Map<String, Object>)msg.obj;
			if (failMap != null && failMap.get("msg") != null) {
				ToastUtil.showToast(activity, (String) failMap.get("msg"));
			} else {
				ToastUtil.showToast(activity, R.string.loadcourses_error);
			}
			break;
		case 2013:
			activity.dismissLoading();
			Map<String, Object> failMap1 = (Map<String, Object>)msg.obj;
			if (failMap1 != null && failMap1.get("msg") != null) {
				ToastUtil.showToast(activity, (String) failMap1.get("msg"));
			} else {
				ToastUtil.showToast(activity, R.string.loadcourses_error);
			}
			
			break;
		}
	}
}
