/*
 * Handler bound to an ExamController that adds no message handling of its own.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.os.Handler;

final class ExamHandler extends Handler {
    final ExamController controller;

    ExamHandler(ExamController controller) {
        this.controller = controller;
    }

}
