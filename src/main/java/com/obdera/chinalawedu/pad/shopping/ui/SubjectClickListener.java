package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;
import com.umeng.a.a_2;

/**
 * 点击“没有选科目”的事件监听类
 *
 */
final class SubjectClickListener implements View.OnClickListener {
    final OrderActivity activity;

    /**
     * 构造函数
     * @param activity 订单活动
     */
    SubjectClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    /**
     * 主要业务处理方法，主要是从“没有选科目”进行新的活动类的跳转。
     * @param v 视图
     */
    @Override
    public final void onClick(View v) {
    	a_2.a(activity.getApplicationContext(), "912");
        // Opens MySubjectActivity from the order screen, which is finished after the start, so
        // Back from the subject screen does not return to this order.
        Intent intent = new Intent(activity.context, MySubjectActivity.class);
        // 如果MySubjectActivity已经在运行，就不从启动一个新的
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.context.finish();
    }
}
