package com.obdera.chinalawedu.pad.course.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.download.activate.ui.ActivationActivity;

final class MainActivateClickListener implements
		DialogInterface.OnClickListener {
	final MainActivity activity;

	MainActivateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Without a network the expiry dialog stays open and only an error toast shows, so the user
		// can press again.
		if (NetworkUtil.isNetworkAvailable(activity.context)) {
			// The dialog is dismissed before the activation screen starts.
			dialog.dismiss();
			activity.startActivity(new Intent(activity.context,
					ActivationActivity.class));
		} else {
			ToastUtil.showToast(activity.context, R.string.network_error);
		}
	}
}
