/*
 * On click, records an analytics event and opens HasSelectedActivity if the network is available.
 * Otherwise it shows the no-network toast and stays put.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

final class ChooseTutoringSearchListener implements View.OnClickListener {
	/***/
	final ChooseTutoringActivty activity;
	
	/**
	 * 点击后进入到已选课程页面
	 */
	ChooseTutoringSearchListener(ChooseTutoringActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
			MobclickAgent.onEvent(activity.getApplicationContext(), "903");
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				ToastUtil.showToast(activity,R.string.shopping_error_nonet);
				return;
			}
			Intent hasSelectCourseIntent = new Intent(activity,HasSelectedActivity.class);
			// selectCourse is sent as an empty string here, while PromptSelectCourseListener
			// passes the prompt's actual selected course.
			hasSelectCourseIntent.putExtra("selectCourse", "");
			activity.startActivity(hasSelectCourseIntent);
	}

}
