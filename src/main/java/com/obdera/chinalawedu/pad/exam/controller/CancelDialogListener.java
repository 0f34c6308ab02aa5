/*
 * Dialog button listener whose click only cancels the dialog it is attached to; the stored
 * controller is never used by the click.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final ExamController controller;

    CancelDialogListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
