package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;

/**
 * 对某课程初次选择的“去确定”处理类
 *
 */
final class SubjectConfirmDialogListener implements DialogInterface.OnClickListener {
    final OrderActivity activity;

    /**
     * 初始化初次选择类构造函数
     */
    SubjectConfirmDialogListener(OrderActivity activity) {
        this.activity = activity;
    }

    /**
     * 转向初次选择后的业务逻辑
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The dialog closes before the jump, and the order screen finishes after it, leaving
        // MySubjectActivity on top of the stack.
        Intent intent = new Intent(activity.context, MySubjectActivity.class);
        // 如果MySubjectActivity已经在运行，就不从启动一个新的
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.context.finish();
    }
}
