/*
 * Handles result messages for the intro activity. Message 159 stores the map's "urls" list in
 * tutors and builds the tabs. Message 357 shows the map's "msg" text as a toast. Any other message
 * code is ignored.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;
import java.util.Map;

final class IntroHandler extends Handler {
	/***/
	final shoppingIntroduceActivity activity;

	IntroHandler(shoppingIntroduceActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		Map<String, Object> map;
		switch (msg.what) {
		case 159:
			map = (Map<String, Object>) msg.obj;
			activity.tutors = (List<String>) map.get("urls");
			shoppingIntroduceActivity.buildTabs(activity);
			break;
		case 357:
			map = (Map<String, Object>) msg.obj;
			// Falls back to the stock no-data string if the map or its msg entry is null.
			if (null != map && null != map.get("msg")) {
				ToastUtil.showToast(activity, (String)map.get("msg"));
			} else {
				ToastUtil.showToast(activity,R.string.shopping_error_nodata);
			}
			break;
		}
	}
}
