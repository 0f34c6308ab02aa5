/*
 * Dialog button handler that opens the camera through the shared PhotoPicker, whichever dialog or
 * button fires it.
 */
package com.obdera.chinalawedu.pad.faq.util;

import android.content.DialogInterface;

final class CameraClickListener implements DialogInterface.OnClickListener {
	private final PhotoPicker picker;

	CameraClickListener(PhotoPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		picker.launchCamera();
	}
}
