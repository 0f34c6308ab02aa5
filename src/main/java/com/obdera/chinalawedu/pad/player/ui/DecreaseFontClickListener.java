/*
 * Steps the lecture web view's text size down one level when clicked and stores an integer level
 * in preferences; the stored level depends on the starting size rather than on the size that gets
 * set.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;
import android.webkit.WebSettings;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.lib.widget.ToastUtil;

final class DecreaseFontClickListener implements View.OnClickListener {
	final Player player;

	DecreaseFontClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		WebSettings websettings = this.player.videoPaper.getSettings();
		WebSettings.TextSize textSize = websettings.getTextSize();
		// The level starts at 0 and stays 0 for SMALLER and NORMAL, so NORMAL→SMALLER stores 0 and
		// SMALLER only shows the smallest-size toast. LARGER→NORMAL stores 1, and LARGEST→LARGER,
		// SMALLEST or any other size stores 2.
		int i = 0;
		if (textSize == WebSettings.TextSize.SMALLEST) {
			i = 2;
		} else if (textSize == WebSettings.TextSize.SMALLER) {
			ToastUtil.showToast(Player.self, "已是最小字体");
		} else if (textSize == WebSettings.TextSize.NORMAL) {
			websettings.setTextSize(WebSettings.TextSize.SMALLER);
		} else if (textSize == WebSettings.TextSize.LARGER) {
			i = 1;
			websettings.setTextSize(WebSettings.TextSize.NORMAL);
		} else if (textSize == WebSettings.TextSize.LARGEST) {
			websettings.setTextSize(WebSettings.TextSize.LARGER);
			i = 2;
		} else {
			i = 2;
		}
		// Persists the chosen text size level
		AppPreferences.getInstance();
		AppPreferences.setPaperTextSize(i);
	}
}
