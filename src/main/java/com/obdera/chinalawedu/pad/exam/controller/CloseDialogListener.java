package com.obdera.chinalawedu.pad.exam.controller;

import android.content.DialogInterface;

/**
 * Dialog button listener that cancels its dialog on click; the controller it holds plays no part
 * in the click.
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {
    final ExamController controller;

    CloseDialogListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
