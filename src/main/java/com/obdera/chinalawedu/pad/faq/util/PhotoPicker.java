/*
 * Launches the camera or the gallery chooser from the host Activity, both with request code 2, so
 * either result arrives at the same onActivityResult. The constructor needs a Context that is an
 * Activity.
 */
package com.obdera.chinalawedu.pad.faq.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

public final class PhotoPicker {
	private Activity activity;
	private Uri outputUri = null;

	public PhotoPicker(Context context) {
		super();
		activity = (Activity) context;
	}

	public final void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		try {
			// Asks for the bitmap in the result extras, which resolveImageUri reads under "data".
			intent.putExtra("return-data", true);
			// 请求码 2：插入图片
			activity.startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(activity, "没有可用的相机程序", Toast.LENGTH_SHORT).show();
		}
	}

	public final void launchGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(
				Intent.createChooser(intent, "Select Picture"),
				2);
	}
}
