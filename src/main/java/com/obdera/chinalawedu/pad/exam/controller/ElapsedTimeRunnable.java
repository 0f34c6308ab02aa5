/*
 * Ticks the exam clock: each run adds one to the controller's progressCount, shows it through
 * ExamActivity.formatClock and reposts itself one second later on timerHandler.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import com.obdera.chinalawedu.pad.exam.ui.ExamActivity;

final class ElapsedTimeRunnable implements Runnable {
    final ExamController controller;

    ElapsedTimeRunnable(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.progressCount++;
        controller.timerText.setText(
                ExamActivity.formatClock(controller.progressCount));
        controller.timerHandler.postDelayed(this, 1000L);
    }
}
