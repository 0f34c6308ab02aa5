package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinalawedu.pad.app.ui.MajorActivity;

/**
 * 执行去“专业选择”业务类
 * 
 */
final class MajorDialogListener implements DialogInterface.OnClickListener {
    final OrderActivity activity;

    MajorDialogListener(OrderActivity activity) {
        this.activity = activity;
        
    }

	/**
	 * 跳转到专业选择页面
	 * @param dialog
	 *            调用被单击的对话框接口
	 * @param which
	 *            执行该方法所点击的哪一个按钮，或者指定例出中的指定项的位置
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The intent is built from the order screen, which is finished right after the
		// start, so it leaves the back stack.
		Intent intent = new Intent(activity.context, MajorActivity.class);
		// 如果MajorActivity已经在运行，就不从启动一个新的
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.context.finish();
	}
}
