/*
 * Handles, by message code, the results that DownLoadListActivity's workers post: list loaded,
 * popup relayout, reload, server data to save, saved data reloaded, selection reset and toast
 * text. Most cases call back into the activity and end by passing the message to Handler's own
 * handleMessage.
 */
package com.obdera.chinalawedu.pad.download.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.course.sync.VideoSaveTask;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.HashMap;

/**
 * 下载列表页面的消息处理
 */
final class UiHandler extends Handler {
    UiHandler(DownLoadListActivity downloadlistactivity) {
        super();
        activity = downloadlistactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            // Sent by LoadDataRunnable. An empty list triggers one new request, and the early
            // return keeps the loading view up. After a request the toast is shown instead, and
            // the next load may request again.
            case 100:
                if (activity.videoList == null || activity.videoList.size() <= 0) {
                    if (!activity.requesting) {
                        activity.requestVideoList();
                        return;
                    } else {
                        ToastUtil.showToast(activity, "\u52A0\u8F7D\u6570\u636E\u5931\u8D25");
                        activity.requesting = false;
                    }
                } else {
                    activity.refreshStats();
                    activity.refreshList();
                }
                activity.hideLoading();
                break;

            case -100:
                // 等界面布局完成后再重新显示弹出窗口
                if (activity.moreButton.getWidth() > 0) {
                    activity.popupWindow.dismiss();
                    activity.popupWindow = activity.showPopup();
                    break;
                }
                // Until moreButton has a width, the check is retried every 200 ms.
                activity.handler.sendEmptyMessageDelayed(-100, 200L);
                break;

            case 0:
                activity.loadData();
                break;

            case 1:
                // msg.obj must be a HashMap. With no "videos" entry or no cwareId, nothing is
                // deleted or saved.
                HashMap mp = (HashMap) msg.obj;
                if (mp.get("videos") != null && StringUtil.isNotEmpty(activity.cwareId)) {
                    // Stored videos for the courseware are deleted before VideoSaveTask writes the
                    // new ones on its own thread, with this handler passed to it.
                    activity.fileHelper.deleteVideosByCware(activity.cwareId);
                    new Thread(new VideoSaveTask(activity, activity.handler, mp, activity.cwareId)).start();
                }
                break;

            case 8:
                // Reloads into itemList, not videoList. When the result is non-empty, loadData
                // runs again; otherwise loading ends with a toast and requesting is cleared.
                activity.itemList = activity.fileHelper.loadVideoListWithHistory(activity.cwareId, AppConstants.appKey, activity.app.getMajorId());
                if (activity.itemList != null && activity.itemList.size() > 0) {
                    activity.loadData();
                } else {
                    ToastUtil.showToast(activity, "\u52A0\u8F7D\u6570\u636E\u5931\u8D25");
                    activity.requesting = false;
                    activity.hideLoading();
                }
                break;

            case 101:
                // Posted after the start and stop threads finish: all three filter checkboxes are
                // cleared before the selection is recomputed.
                activity.selectAllCheckBox.setChecked(false);
                activity.downloadedCheckBox.setChecked(false);
                activity.videoCheckBox.setChecked(false);
                activity.refreshSelection();
                break;

            // 工作线程的提示在界面线程显示
            case 102:
                ToastUtil.showToast(activity, (String) msg.obj);
                break;
        }
        // Skipped only by the early return in case 100.
        super.handleMessage(msg);
    }

    final DownLoadListActivity activity;
}
