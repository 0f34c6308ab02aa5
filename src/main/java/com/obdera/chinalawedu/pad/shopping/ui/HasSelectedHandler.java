/*
 * Handles selected-courses messages for the activity. Code 1989 takes the map's "courseList" as
 * the activity's course list, builds a SelectableAdapter over it, updates the totals, sets the
 * adapter and dismisses loading.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.shopping.adapter.SelectableAdapter;
import com.obdera.chinalawedu.pad.shopping.model.CourseInfo;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 已选课程数据发送响应处理
 *
 */
final class HasSelectedHandler extends Handler {
    final HasSelectedActivity activity;

    HasSelectedHandler(HasSelectedActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 处理已选中课程后的响应的事件
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // A message with code 1989 must carry a map in obj; a null obj would throw at the lookup
        // below.
        case 1989:
            Map<String, Object> courseMap = (Map<String, Object>) msg.obj;
            // The activity's course list is replaced by the one in the message, and the adapter
            // and the totals are then built over that list.
            activity.courses = (List<CourseInfo>) courseMap.get("courseList");
            activity.courseAdapter = new SelectableAdapter(activity.courses);
            activity.updateTotals();
            activity.selectedList.setAdapter(activity.courseAdapter);
            activity.dismissLoading();
            break;

        // 1990 removes the deleted (unchecked) courses. 2001 toasts the server msg or a generic
        // error. 2002 toasts a timeout. Every case dismisses loading.
        case 1990:
            activity.removeUnselected();
            activity.dismissLoading();
            break;
            
        case 2001:
            Map<String, Object> courseMap1 = (Map<String, Object>) msg.obj;
            if (courseMap1 != null && courseMap1.get("msg") != null) {
                ToastUtil.showToast(activity, (String) courseMap1.get("msg"));
            } else {
                ToastUtil.showToast(activity,
                        R.string.loadcourses_error);
            }
            activity.dismissLoading();
            break;
            
        // A timeout dismisses loading first and then toasts; as the last case it needs no break.
        case 2002:
            activity.dismissLoading();
            ToastUtil.showToast(activity,
                    R.string.load_timeout);
        }
    }
}
