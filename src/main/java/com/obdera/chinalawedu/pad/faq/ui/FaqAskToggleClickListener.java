/*
 * Image button that toggles: with an image attached it clears it, otherwise it opens the image
 * source dialog to pick one.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.faq.util.ImageUtils;

final class FaqAskToggleClickListener implements View.OnClickListener { final FaqAskActivity activity; FaqAskToggleClickListener(FaqAskActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		if (activity.hasImage) {
			activity.clearImage();
		} else {
			ImageUtils.showImageSourceDialog(activity);
		}
	} 
}
