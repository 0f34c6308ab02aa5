package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开系统的网络设置
 */
final class NetworkSettingListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	NetworkSettingListener(LoginActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
