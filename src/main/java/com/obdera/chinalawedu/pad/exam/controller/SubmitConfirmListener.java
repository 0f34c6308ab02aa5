/*
 * Handles the "是" button of the submit confirmation dialog. It puts a progress dialog on the
 * controller's public field, shows it, starts the submit and closes the confirmation.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.content.DialogInterface;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.DialogUtils;

final class SubmitConfirmListener implements DialogInterface.OnClickListener {
    final ExamController examController;

    SubmitConfirmListener(ExamController examController) {
        super();
        this.examController = examController;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        examController.progressDialog = DialogUtils.createProgressDialog(examController.activity, examController.activity.getString(R.string.please_wait));
        examController.progressDialog.show();
        // The submit runs on its own thread, so the confirmation closes right away while the
        // progress dialog stays up.
        examController.submitExam();
        dialog.cancel();
    }
}
