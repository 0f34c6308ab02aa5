package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;

/**
 * 快速注册
 */
final class RegisterClickListener implements View.OnClickListener {

	final LoginActivity activity;

	RegisterClickListener(LoginActivity activity) {

		this.activity = activity;
	}

	/**
	 * 按钮点击处理事务
	 * 
	 * @param view
	 *            View
	 */
	@Override
	public final void onClick(View view) {

		// 跳转注册页面
		Intent intent = new Intent(activity.self, RegisterActivity.class);
		activity.startActivity(intent);
		// The login page finishes as registration opens. overridePendingTransition follows
		// startActivity and finish so the custom animation applies.
		activity.self.finish();
		activity.overridePendingTransition(2130968577, 2130968585);
	}
}
