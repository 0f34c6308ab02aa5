/*
 * Finishes the elective-center activity given at construction whenever the view it listens to is
 * clicked.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;

/**
 * 关闭页面的业务逻辑
 *
 */
final class CloseClickListener implements View.OnClickListener {
    final ElectiveCenterActivity activity;

    CloseClickListener(ElectiveCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
