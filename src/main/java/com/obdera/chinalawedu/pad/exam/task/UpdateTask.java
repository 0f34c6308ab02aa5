/*
 * Runs one PaperApi sync on a background thread, chosen by type. Type 8 syncs a center's parts,
 * while 9, 10 and 11 page through a paper's questions, options and question infos in windows that
 * grow by 120. Inputs come from the map passed as the first execute argument, read for updateTime,
 * centerID and paperViewID. When the sync finishes, the handler gets a message whose what is the
 * type, whatever the outcome.
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

public final class UpdateTask extends AsyncTask<Object, Integer, Object> {

    /**
     * 拉取试卷信息（试卷部分、试题、选项）
     */
    public UpdateTask(Context context, Handler handler, int type) {
        this.handler = handler;
        this.type = type;
        this.syncer = new PaperApi(context);
    }

    @Override
    protected final Object doInBackground(Object... objs) {
        String result = "";
        boolean success = false;
        // objs[0] must be a Map; any other argument throws ClassCastException.
        Map<String, Object> param = (Map<String, Object>) objs[0];
        String lastUpdateTime = (String) param.get("updateTime");
        int counts = 120;
        int current = 1;
        switch (type) {
            case 8:
                syncer.syncCenterParts(
                        (String) param.get("centerID"),
                        lastUpdateTime);
                break;
            case 9:
                String paperID = (String) param.get("paperViewID");
                while (!success) {
                    result = syncer.fetchQuestions(
                            paperID,
                            lastUpdateTime, current, counts);
                    // A null result becomes -1, which is below counts, so the loop ends and still
                    // reports success.
                    if (result == null) {
                        result = "-1";
                    }
                    // Each fetch returns its row count as a string; a count of at least counts
                    // moves on to the next window. Example: "120" makes current 120 and counts
                    // 240, then "35" ends the loop with success true.
                    if (Integer.valueOf(result).intValue() < counts) {
                        success = true;
                    } else {
                        current = counts;
                        counts += 120;
                    }
                }

                break;
            case 10:
                paperID = (String) param.get("paperViewID");
                int errorCount = 0;
                while (!success) {
                    result = syncer.fetchQuestionOptions(
                            paperID,
                            lastUpdateTime, current, counts);
                    // A null result retries the same window; the fourth null in a row breaks out
                    // with success false, and a full page resets the count.
                    if (result == null) {
                        ++errorCount;
                        if (errorCount > 3) {
                            break;
                        }
                        continue;
                    }
                    if (Integer.valueOf(result).intValue() < counts) {
                        success = true;
                    } else {
                        current = counts;
                        counts += 120;
                        errorCount = 0;
                    }
                }

                break;
            case 11:
                paperID = (String) param.get("paperViewID");
                success = false;
                current = 1;
                while (!success) {
                    result = syncer.fetchQuestionInfos(
                            paperID, lastUpdateTime,
                            current, counts);
                    if (result == null) {
                        result = "-1";
                    }
                    if (Integer.valueOf(result).intValue() < counts) {
                        success = true;
                    } else {
                        current = counts;
                        counts += 120;
                    }
                }
                break;
            default:
                break;
        }
        // Type 8 always returns false because it never sets success; onPostExecute ignores this
        // value.
        return success;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // 在ui线程更新ui
        Message msg = new Message();
        msg.what = this.type;
        handler.sendMessage(msg);
    }

    private Handler handler;

    private int type;

    private PaperApi syncer;
}
