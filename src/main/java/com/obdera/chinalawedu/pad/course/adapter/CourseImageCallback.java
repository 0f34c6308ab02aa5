/*
 * Receives a finished image load for CourseListAdapter and sets the bitmap on the row whose
 * thumbnail is still tagged with that URL. If that row was reused for another URL, or the bitmap
 * is null, nothing changes.
 */
package com.obdera.chinalawedu.pad.course.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obdera.image.loader.ImageCallback;

final class CourseImageCallback implements ImageCallback {

	final CourseListAdapter owner;


	CourseImageCallback(CourseListAdapter courseListAdapter) {
		this.owner = courseListAdapter;
	}


	@Override
	public final void onBitmapLoaded(String imgUrl, Bitmap bmp) {

		ImageView imgView = (ImageView) this.owner.listView.findViewWithTag(imgUrl);

		if ((null != imgView) && (bmp != null)) {
			imgView.setImageBitmap(bmp);
		}
	}
}
