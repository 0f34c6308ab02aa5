/*
 * Collects the checked courses on the elective-center screen and opens PromptActivty for a result.
 * After a call to a_2.a and a network check, it builds a comma-separated id list in fromTag and a
 * title list joined by "<br />", skipping courses with empty ids. When nothing is checked, or the
 * network is down, it shows a toast instead.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.shopping.model.CourseInfo;
import com.obdera.chinalawedu.pad.shopping.model.ElectiveCourse;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.umeng.a.a_2;

import java.util.List;

/**
 * “选课结果”按钮事件监听器
 * 
 */
final class SubmitSelectionListener implements View.OnClickListener {
    final ElectiveCenterActivity activity;

    /**
     * 初始化监听构造器
     */
    SubmitSelectionListener(ElectiveCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * 添加监听“选课结果”按钮的点击事件。
     */
    @Override
    public final void onClick(View v) {
    	a_2.a(activity.getApplicationContext(), "905");
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // fromTag is reset on each click so that ids from an earlier submit do not carry over.
            activity.fromTag = new String();
            String content = "";
            for (ElectiveCourse item : activity.courses) {
                List<CourseInfo> courseList = item.getCourses();
                for (CourseInfo course : courseList) {
                    if (course.isSelected()) {
                        String courseid = course.getCourseId();
                        if (courseid != null && courseid.length() > 0) {
                            activity.fromTag += course.getCourseId() + ",";
                            content += course.getTitle() + "<br />";
                        }
                    }
                }
            }
            // Each id is added with a trailing comma, so the last comma is cut: ids "3" and "7"
            // give "3,7," and then "3,7". The title list keeps its final "<br />".
            if (activity.fromTag.length() > 0
                    && activity.fromTag.endsWith(",")) {
                activity.fromTag = activity.fromTag.substring(0,
                        activity.fromTag.length() - 1);
            }
            if (activity.fromTag == null || activity.fromTag.length() == 0) {
                ToastUtil.showToast(activity,
                        R.string.please_choose_catalog);
                return;
            }
            Intent intent = new Intent(activity, PromptActivty.class);
            intent.putExtra("selectCourse", activity.fromTag);
            intent.putExtra("content", content);
            // The activity can match the returned result to this prompt screen by request code
            // 758.
            activity.startActivityForResult(intent,
                    758);
        } else {
            ToastUtil.showToast(activity,
                    R.string.network_error);
        }
    }
}
