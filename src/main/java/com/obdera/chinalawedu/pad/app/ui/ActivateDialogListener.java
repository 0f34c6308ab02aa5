/*
 * Handles a button click on the activity's alert dialog. When the network is reachable it closes
 * the dialog and opens ActivationActivity; otherwise it closes the dialog and shows the network
 * error toast. It uses the alertDialog and activityRef fields of the MySubjectActivity it was
 * built with.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.download.activate.ui.ActivationActivity;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class ActivateDialogListener implements DialogInterface.OnClickListener {

	final MySubjectActivity activity;


	ActivateDialogListener(MySubjectActivity mySubjectActivity) {
		this.activity = mySubjectActivity;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if (NetworkUtil.isNetworkAvailable(this.activity.activityRef)) {

			this.activity.alertDialog.dismiss();

			Intent intent = new Intent(this.activity.activityRef, ActivationActivity.class);

			this.activity.startActivity(intent);

		} else {
			this.activity.alertDialog.dismiss();
			ToastUtil.showToast(this.activity.activityRef, R.string.app_error_net);
		}

	}
}
