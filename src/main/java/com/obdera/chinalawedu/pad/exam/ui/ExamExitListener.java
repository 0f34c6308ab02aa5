/*
 * Dialog button listener that ends the exam screen: it releases the activity's controller, cancels
 * the dialog, then finishes the activity.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import android.content.DialogInterface;

final class ExamExitListener implements DialogInterface.OnClickListener {

    final ExamActivity activity;

    ExamExitListener(ExamActivity examActivity) {
        activity = examActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.controller.release();
        dialog.cancel();
        activity.finish();
    }
}
