/*
 * Creates a progress dialog with the given message through DialogUtils, shows it at once and
 * returns it so the caller can dismiss it later.
 */
package com.obdera.chinalawedu.pad.shopping.pay;

import android.app.ProgressDialog;
import android.content.Context;

import com.obdera.lib.widget.DialogUtils;

/**
 * 支付过程中的提示框
 */
public final class PayDialogHelper {

	/**
	 * 显示并返回带文字的进度框
	 */
	public static ProgressDialog showProgress(Context context, String message) {
		ProgressDialog dialog = DialogUtils.createProgressDialog(context, message);
		dialog.show();
		return dialog;
	}
}
