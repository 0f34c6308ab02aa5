package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;

/**
 * 进行“去设置科目”处理类
 * 
 */
final class SubjectDialogListener implements DialogInterface.OnClickListener {
    final OrderActivity activity;

    /**
     * 初始化构造函数
     * @param activity 订单活动
     */
    SubjectDialogListener(OrderActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击按钮后的事件监听
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Same flow as the other subject dialog: cancel the dialog, open MySubjectActivity, then
        // finish the order screen so it is not returned to.
        Intent intent = new Intent(activity.context, MySubjectActivity.class);
        // 如果MySubjectActivity已经在运行，就不从启动一个新的
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.context.finish();
    }
}
