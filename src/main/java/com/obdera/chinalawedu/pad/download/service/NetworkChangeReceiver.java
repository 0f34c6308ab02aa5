/*
 * Cancels all downloads when connectivity is lost, then broadcasts "downloadUpdate" with cmd 0 and
 * shows a toast.
 */
package com.obdera.chinalawedu.pad.download.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class NetworkChangeReceiver extends BroadcastReceiver {
	final DownloadService service;

	NetworkChangeReceiver(DownloadService service) {
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		boolean netAvailable = NetworkUtil.isNetworkAvailable(context);
		// It acts only while a course is current, so a connectivity change with an empty queue
		// does nothing, and regaining the network never restarts downloads.
		if ((!netAvailable) && (this.service.app.getCourseObject() != null)) {
			this.service.cancelDownloads();
			Intent tempIntent = new Intent();
			tempIntent.setAction("downloadUpdate");
			tempIntent.putExtra("cmd", 0);
			this.service.sendBroadcast(tempIntent);
			ToastUtil.showToast(context, "网络异常，取消全部下载");
		}
	}
}
