package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;
import com.obdera.chinalawedu.pad.R;

/**
 * 忘记密码：打开找回密码页面
 */
final class ForgetPasswordClickListener implements View.OnClickListener {

	final LoginActivity activity;

	ForgetPasswordClickListener(LoginActivity activity) {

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

		// 跳转找回密码页面
		Intent intent = new Intent(activity.self, RetrieveMainActivity.class);
		activity.startActivity(intent);
		// The login page stays below, so closing the retrieve page returns to it.
		// overridePendingTransition follows startActivity so the custom animation applies.
		activity.overridePendingTransition(R.anim.activity_left_in, R.anim.major_anim);
	}
}
