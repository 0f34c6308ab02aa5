/*
 * Handles the submit confirmation: if any choice or typed answer exists it shows a please-wait
 * dialog stored on the controller and calls submitExam, otherwise it shows a no-answer toast. The
 * confirmation dialog is cancelled either way.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.content.DialogInterface;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;

final class SubmitDialogListener implements DialogInterface.OnClickListener {
    final ExamController controller;

    SubmitDialogListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (controller.selectedAnswers.size() > 0 || controller.typedAnswers.size() > 0) {
            // The progress dialog is stored on the controller before submitExam so
            // ResultSubmitThread can cancel it when it finishes.
            controller.progressDialog = DialogUtils.createProgressDialog(
                    controller.activity, controller.activity.getString(R.string.please_wait));
            controller.progressDialog.show();
            controller.submitExam();
        } else {
            ToastUtil.showToast(controller.activity,
                    R.string.no_answer);
        }
        dialog.cancel();
    }
}
