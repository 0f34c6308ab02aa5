/*
 * Opens ElectiveCenterActivity when a tutor item is chosen, marking where the request came from
 * and, if given, the tutor's id and name. Without a network it shows a toast and starts nothing.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.Intent;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.shopping.adapter.ChoiceListener;
import com.obdera.chinalawedu.pad.shopping.model.CartItem;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class ChooseTutoringItemListener implements ChoiceListener {
	/***/
	final ChooseTutoringActivty activity;
	
	ChooseTutoringItemListener(ChooseTutoringActivty activity) {
		this.activity = activity;
	}

	/**
	 * 选中一个购物项时，必须进入到选课页面，必须先选课才能选导师
	 * @param cartItem：选中的导师
	 */
	@Override
	public final void onChoiceSelected(CartItem cartItem) {
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				ToastUtil.showToast(activity,R.string.shopping_error_nonet);
				return;
			}
			Intent tabActivity = new Intent(activity,ElectiveCenterActivity.class);
			tabActivity.putExtra("FROM", "ChooseTutoringActivty");
			// A null item still opens the page, only without the TutorId and TutorName extras.
			if (cartItem != null) {
				tabActivity.putExtra("TutorId", cartItem.getId());
				tabActivity.putExtra("TutorName", cartItem.getName());
			}
			activity.startActivity(tabActivity);
	}
}
