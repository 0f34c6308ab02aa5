/*
 * Puts a loaded cover bitmap into the main activity's cover image; a null bitmap leaves the
 * current image as it is.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.graphics.Bitmap;

import com.obdera.image.loader.ImageCallback;

final class MainImageLoadCallback implements ImageCallback {
	final MainActivity activity;

	MainImageLoadCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBitmapLoaded(String url, Bitmap bitmap) {
		if (bitmap != null) {
			MainActivity.showCoverBitmap(activity.coverImage, bitmap);
		}
	}
}
