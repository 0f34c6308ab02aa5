/*
 * Turns every message delivered to this handler into a click on the controller's next button,
 * whatever the message's what value or payload.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.os.Handler;
import android.os.Message;

final class ButtonClickHandler extends Handler {
    final ExamController controller;

    ButtonClickHandler(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        controller.nextButton.performClick();
    }
}
