package com.obdera.chinalawedu.pad.exam.controller;

import android.content.DialogInterface;

/**
 * Cancels the dialog whose button was clicked; the stored controller is not touched by onClick.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ExamController controller;

    DismissDialogListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
