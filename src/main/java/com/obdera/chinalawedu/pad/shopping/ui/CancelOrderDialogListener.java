/*
 * Handles the cancel-order dialog button. It first calls a_2.a with the application context and a
 * fixed code, then cancels the dialog, and only then hands the order activity to
 * OrderActivity.cancelOrder.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.DialogInterface;

import com.umeng.a.a_2;

/**
 * 取消订单的监听
 */
final class CancelOrderDialogListener implements DialogInterface.OnClickListener {
	final OrderActivity activity;

	CancelOrderDialogListener(OrderActivity activity) {
		this.activity = activity;
		
	}

	/**
	 * 取消点击按钮
	 * @param dialog 调用被单击的对话框接口
	 * @param which 执行该方法所点击的哪一个按钮，或者指定例出中的指定项的位置
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		a_2.a(activity.getApplicationContext(), "913");
		dialog.cancel();
		OrderActivity.cancelOrder(activity);
	}
}
