package com.obdera.chinalawedu.pad.exam.controller;

import android.content.DialogInterface;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class SaveResultDialogListener implements DialogInterface.OnClickListener {
    final ExamController controller;

    SaveResultDialogListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Marks the current question's wrong answers as resolved for the current major, then shows
        // a toast and closes the dialog.
        controller.questionStore.markWrongResolved(
                controller.currentQuestionId, controller.app.getMajorId());
        ToastUtil.showToast(controller.activity,
                R.string.wrong_marked_resolved);
        dialog.cancel();
    }
}
