/*
 * Dialog button listener that only cancels its dialog; onClick does not use the stored activity.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import android.content.DialogInterface;

final class ExamCancelListener implements DialogInterface.OnClickListener {

    final ExamActivity activity;

    ExamCancelListener(ExamActivity examActivity) {
        activity = examActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
