package com.obdera.chinalawedu.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Gathers three readiness messages and starts the exam controller once all have arrived, in any
 * order.
 */
final class ExamLoadHandler extends Handler {

    final ExamActivity       activity;
    /* set by messages 9, 10 and 11; once all three are set the controller is started */
    boolean paperLoaded      = false;
    boolean timerStarted     = false;
    boolean answerSheetReady = false;

    ExamLoadHandler(ExamActivity activity) {
        super();
        this.activity = activity;

    }

    /**
     * The flags are cleared before loadQuestions, so a later round of all three messages loads
     * the questions again. A repeated message only sets a flag that is already set.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 9:
            paperLoaded = true;
            if (paperLoaded && answerSheetReady && timerStarted) {
                paperLoaded = false;
                answerSheetReady = false;
                timerStarted = false;
                activity.controller.loadQuestions();
            }
            break;
        case 10:
            timerStarted = true;
            if (paperLoaded && answerSheetReady && timerStarted) {
                paperLoaded = false;
                answerSheetReady = false;
                timerStarted = false;
                activity.controller.loadQuestions();
            }
            break;
        case 11:
            answerSheetReady = true;
            if (paperLoaded && answerSheetReady && timerStarted) {
                paperLoaded = false;
                answerSheetReady = false;
                timerStarted = false;
                activity.controller.loadQuestions();
            }
            break;
        }
    }
}
