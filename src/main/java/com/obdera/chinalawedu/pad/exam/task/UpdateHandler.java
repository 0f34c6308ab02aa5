/*
 * Turns worker progress codes into "updatePaper" broadcasts carrying the code as the "cmd" extra.
 * Code 2 adds the center index as "position" and the progress text as "courseName", and code 1
 * also stops the service.
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
    private UpdateHandler(UpdateService service) {
        this.service = service;
    }

    UpdateHandler(UpdateService service, byte ignored) {
        this(service);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Setting updating here makes a still-running UpdateWorker return at its next
                // check.
                service.updating = true;

                Intent finishedIntent = new Intent();
                finishedIntent.setAction("updatePaper");
                finishedIntent.putExtra("cmd", msg.what);
                service.sendBroadcast(finishedIntent);
                service.stopSelf();
                break;
            case 2: {
                Intent intent = new Intent();
                intent.setAction("updatePaper");
                intent.putExtra("cmd", msg.what);
                intent.putExtra("position", msg.arg1);
                // obj holds the "center:paper" text built by UpdateWorker.
                String name = (String) msg.obj;
                intent.putExtra("courseName", name);
                service.sendBroadcast(intent);
            }
                break;
            case 3: {
                Intent noticeIntent = new Intent();
                noticeIntent.setAction("updatePaper");
                noticeIntent.putExtra("cmd", msg.what);
                service.sendBroadcast(noticeIntent);
            }
                break;
            default:
                break;
        }
    }

    final UpdateService service;

}
