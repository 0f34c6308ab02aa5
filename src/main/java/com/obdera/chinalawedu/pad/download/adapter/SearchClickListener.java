/*
 * Completes an asynchronous cover load for DownloadAdapter. The grid is searched for the image
 * view tagged with the loaded URL, which gets the bitmap, or the default image when the bitmap is
 * null.
 */
package com.obdera.chinalawedu.pad.download.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.image.loader.ImageCallback;

final class SearchClickListener implements ImageCallback {
	final DownloadAdapter adapter;

	SearchClickListener(DownloadAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onBitmapLoaded(String url, Bitmap bitmap) {
		ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(url);
		// If no view still carries the URL tag, because the cell scrolled away or was rebound, the
		// result is dropped.
		if (imageView != null && bitmap != null) {
			imageView.setImageDrawable(new BitmapDrawable(bitmap));
		} else if (imageView != null) {
			imageView
					.setImageResource(R.drawable.base_default_image);
		}
	}
}
