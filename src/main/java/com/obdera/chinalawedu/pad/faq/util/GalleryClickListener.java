/*
 * Dialog button handler that opens the gallery chooser through the shared PhotoPicker, whichever
 * dialog or button fires it.
 */
package com.obdera.chinalawedu.pad.faq.util;

import android.content.DialogInterface;

final class GalleryClickListener implements DialogInterface.OnClickListener {
	private final PhotoPicker picker;

	GalleryClickListener(PhotoPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		picker.launchGallery();
	}
}
