/*
 * Steps the lecture web view's text size up one level and stores an integer level in preferences,
 * choosing the level from the starting size.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;
import android.webkit.WebSettings;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.lib.widget.ToastUtil;

final class IncreaseFontClickListener implements View.OnClickListener {
	final Player player;

	IncreaseFontClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		// The level defaults to 2. SMALLEST→SMALLER stores 0, SMALLER→NORMAL stores 1,
		// NORMAL→LARGER stores 2 and LARGER→LARGEST stores 3. LARGEST only shows the largest-size
		// toast and stores 3.
		int i = 2;
		WebSettings websettings = this.player.videoPaper.getSettings();
		WebSettings.TextSize textSize = websettings.getTextSize();
		if (textSize == WebSettings.TextSize.SMALLEST) {
			i = 0;
			websettings.setTextSize(WebSettings.TextSize.SMALLER);
		} else if (textSize == WebSettings.TextSize.SMALLER) {
			i = 1;
			websettings.setTextSize(WebSettings.TextSize.NORMAL);
		} else if (textSize == WebSettings.TextSize.NORMAL) {
			websettings.setTextSize(WebSettings.TextSize.LARGER);
		} else if (textSize == WebSettings.TextSize.LARGER) {
			i = 3;
			websettings.setTextSize(WebSettings.TextSize.LARGEST);
		} else if (textSize == WebSettings.TextSize.LARGEST) {
			i = 3;
			ToastUtil.showToast(Player.self, "已是最大字体");
		}
		// Persists the chosen text size level
		AppPreferences.getInstance();
		AppPreferences.setPaperTextSize(i);
	}
}
