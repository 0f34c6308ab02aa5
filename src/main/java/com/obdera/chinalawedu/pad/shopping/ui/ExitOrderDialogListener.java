package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.DialogInterface;

import com.umeng.a.a_2;

/**
 * 订单退出
 */
final class ExitOrderDialogListener implements DialogInterface.OnClickListener {
	final OrderActivity activity;

	ExitOrderDialogListener(OrderActivity activity) {
		this.activity = activity;
		
	}

	/**
	 * 关闭订单页面
	 * @param dialog 调用被单击的对话框接口
	 * @param which 执行该方法所点击的哪一个按钮，或者指定例出中的指定项的位置
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		a_2.a(activity.getApplicationContext(), "914");
		dialog.cancel();
		// Finishes the order screen, only after the dialog is cancelled.
		activity.context.finish();
	}
}
