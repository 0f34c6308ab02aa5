/*
 * Retries deleting the unchecked courses when clicked. With a network it calls deleteUnselected on
 * the activity; without one it only shows a network-error toast, and the check is repeated on
 * every tap.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 再次加载网络事件
 *
 */
final class ReloadClickListener implements View.OnClickListener {
    final HasSelectedActivity activity;

    /**
     * 初始化再次加载网络业务构造函数
     */
    ReloadClickListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击后响应的事件，1、网络不通的情况；2、网络通的情况，重新加载课程
     */
    @Override
    public final void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity,
                    R.string.network_error);
        } else {
            // Offline taps only show a toast and delete nothing.
            activity.deleteUnselected();
        }
    }
}
