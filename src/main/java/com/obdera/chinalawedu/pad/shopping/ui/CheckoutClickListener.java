/*
 * Starts checkout from the selected-courses screen. After a call to a_2.a and a network check, it
 * joins the course ids into one comma-separated string and opens OrderActivity with that string as
 * the "selectCourse" extra. With no network, or with no ids, it only shows a toast.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.umeng.a.a_2;

/**
 * 课程结算页面应用程序监控器
 */
final class CheckoutClickListener implements View.OnClickListener {
    final HasSelectedActivity activity;

    /**
     * 初始化课程结算对应的构造函数
     */
    CheckoutClickListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    /**
     * 结算已选课程，跳转到订单页面
     */
    @Override
    public final void onClick(View v) {
    	a_2.a(activity.getApplicationContext(), "909");
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // Ids are joined without a trailing comma, so courses with ids "12" and "15" give
            // "12,15".
            String selectCourse = "";
            for (int i = 0; i < activity.courses.size(); i++) {
                if (i == 0) {
                    selectCourse = activity.courses.get(i).getCourseId();
                } else {
                    selectCourse += "," + activity.courses.get(i).getCourseId();
                }
            }
            // An empty course list leaves the string empty, and a lone null id makes it null. Both
            // cases stop here with an error toast, and no screen is opened.
            if (selectCourse == null || selectCourse.length() == 0) {
                ToastUtil.showToast(activity,
                        R.string.selected_error);
                return;
            }
            Intent intent = new Intent(activity, OrderActivity.class);
            intent.putExtra("selectCourse", selectCourse);
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast(activity,
                    R.string.network_error);
        }
    }
}
