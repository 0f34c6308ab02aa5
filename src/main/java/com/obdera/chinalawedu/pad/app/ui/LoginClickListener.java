package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 登录操作处理
 */
final class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {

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

		// 获取用户名和密码
		activity.userName = activity.usernameEdit.getText().toString();
		activity.password = activity.passwordEdit.getText().toString();

		// The checks run in order: empty username, empty password, then network; offline the
		// stored accounts are checked. Spaces count as input, since only the exact empty string
		// is rejected.
		if ("".equals(activity.userName)) { // 如果用户名为空，给Tip

			ToastUtil.showToast(activity.self, R.string.username_null);

		} else if ("".equals(activity.password)) { // 如果密码为空，给Tip

			ToastUtil.showToast(activity.self, R.string.password_null);

		} else if (NetworkUtil.isNetworkAvailable(activity.self)) { // 有网络

			LoginActivity.login(activity);

		} else { // 网络不可用

			LoginActivity.loginOffline(activity);
		}

	}
}
