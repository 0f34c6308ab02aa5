/*
 * Closes the selected-courses screen by calling finish on the activity given at construction
 * whenever the view it listens to is clicked.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;

/**
 * 点击回退按钮时应用程序监控器
 *
 */
final class BackClickListener implements View.OnClickListener {
    final HasSelectedActivity activity;

    /**
     * 初始化构造函数
     */
    BackClickListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    /**
     * 关闭当前页面
     */
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
