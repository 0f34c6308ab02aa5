/*
 * Leaves the selected-courses screen for the tutor-choosing screen. After a call to a_2.a it sets
 * result code 759, starts ChooseTutoringActivty with CLEAR_TOP, and finishes itself.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.umeng.a.a_2;

/**
 * 从其他界面返回到导师的业务类
 * 
 */
final class ReturnToTutorClickListener implements View.OnClickListener {
    final HasSelectedActivity activity;

    /**
     * 初始化业务类构造函数
     */
    ReturnToTutorClickListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    /**
     * 重写接口OnClickListener中的onClick(View)方法
     */
    @Override
    public final void onClick(View v) {
    	a_2.a(activity.getApplicationContext(), "908");
        // The result is set before finish so the activity that started this one receives 759.
        activity.setResult(759);
        // 开始新建ChooseTutoringActivty
        Intent intent = new Intent(activity, ChooseTutoringActivty.class);
        // 如果ChooseTutoringActivty已经在运行，就不从启动一个新的
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
