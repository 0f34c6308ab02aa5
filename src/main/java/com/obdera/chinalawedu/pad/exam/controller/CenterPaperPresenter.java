/*
 * Fills a center's paper list screen, choosing between an in-memory list, local papers reached
 * through a handler message, or network downloads. loadCenter records the current center and sets
 * its title, starting PaperDownloadTask and UpdateTask on the shared handler when fresh data is
 * needed. updateCenterList takes a center's paper list, caches it if non-empty and shows it only
 * when that center is still the selected one. loadCenter must run before updateCenterList, which
 * reads centerInfo.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.exam.adapter.CenterPaperAdapter;
import com.obdera.chinalawedu.pad.exam.data.PaperDao;
import com.obdera.chinalawedu.pad.exam.entity.Center;
import com.obdera.chinalawedu.pad.exam.task.DateUtils;
import com.obdera.chinalawedu.pad.exam.task.ExamPrefs;
import com.obdera.chinalawedu.pad.exam.task.PaperDownloadTask;
import com.obdera.chinalawedu.pad.exam.task.UpdateTask;
import com.obdera.chinalawedu.pad.exam.ui.CenterPaperActivity;
import com.obdera.crypto.Md5Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CenterPaperPresenter {
    private PaperDao dataStore;
    private CenterPaperActivity activity;
    private Center centerInfo;
    private Handler handler;
    private CenterPaperAdapter paperAdapter;
    private ModelApplication application;
    /**
     * Maps a center id to its last non-empty paper list; entries are added only by
     * updateCenterList and dropped all at once by clearCache.
     */
    private HashMap cache;
    private ListView listView;
    private TextView titleView;

    public CenterPaperPresenter(CenterPaperActivity activity, Handler handler,
                                ModelApplication application) {
        this.activity = activity;
        this.handler = handler;
        this.application = application;
        this.dataStore = new PaperDao();
        this.cache = new HashMap();
        this.listView = ((ListView) activity.findViewById(R.id.paperList));
        this.titleView = ((TextView) activity.findViewById(R.id.centerName));
    }

    public void loadCenter(Center center) {
        centerInfo = center;
        ArrayList papers = (ArrayList) cache.get(centerInfo
                .getCenterId());
        // A cached non-empty list is shown directly; a missing or empty one goes through the date
        // check and then the network.
        if (papers == null || papers.isEmpty()) {
            String centerId = centerInfo.getCenterId();
            ExamPrefs prefs = new ExamPrefs(activity);
            String lastUpdate = prefs.getValue("centerId-"
                    + centerId);
            // The stored value for centerId-<id> is tested with DateUtils.isToday; if it is today
            // and the store has papers for the center, the local path is taken without any network
            // call.
            if (DateUtils.isToday(lastUpdate)) {
                application.getMajorId();
                if (dataStore
                        .hasPapers(centerId)) {
                    // Message 22 carries the center id to the handler; the title is set here
                    // because this path returns before the end of the method.
                    Message msg = handler.obtainMessage(22, centerId);
                    handler.sendMessage(msg);
                    titleView.setText(center.getName());
                    return;
                }
            }
            // Online: both requests are started and the list stays empty until a result is
            // delivered; offline falls through to the same message 22 as the fresh local path,
            // whatever the date.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.showContent();
                HashMap params = new HashMap();
                // The date is formatted in the device's default time zone, and the same string is
                // both hashed into pkey and sent as time.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String today = format.format(new Date());
                // pkey is the MD5 hex of centerId, then today's yyyy-MM-dd date, then a fixed
                // suffix; for center 12 the hashed text is 12 followed by the date and the suffix.
                String key = Md5Util
                        .md5Hex(new StringBuilder(String.valueOf(centerId))
                                .append(today).append("PKEY_SALT_PLACEHOLDER").toString());
                params.put("pkey", key);
                params.put("time", today);
                params.put("centerID", centerId);
                params.put("platformSource", "7");
                PaperDownloadTask downTask = new PaperDownloadTask(activity,
                        handler);
                downTask.execute(new Map[]{params});
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    Map map = new HashMap();
                    // UpdateTask is given 8 and a fixed early updateTime, so this request is not
                    // limited by any stored update time.
                    UpdateTask task = new UpdateTask(activity, handler, 8);
                    map.put("centerID", centerId);
                    map.put("updateTime", "1999-12-12 10:10:01");
                    map.put("platformSource", "7");
                    task.execute(new Map[]{map});
                }
            } else {
                ToastUtil.showToast(activity,
                        R.string.network_unavailable);
                Message msg = handler.obtainMessage(22, centerId);
                handler.sendMessage(msg);
            }
        } else {
            showList(papers);
        }
        // Reached by the download, offline and cached paths alike, so the title always matches the
        // center just passed in.
        titleView.setText(center.getName());
    }

    /**
     * Hides the loading view and replaces the adapter with a new one over the given list; the
     * previous adapter is discarded rather than updated.
     */
    private void showList(ArrayList papers) {
        activity.hideLoading();
        paperAdapter = new CenterPaperAdapter(activity, papers, centerInfo);
        listView.setAdapter(paperAdapter);
    }

    /**
     * Swapping in an empty map sends the next loadCenter for any center back through the date
     * check and network path.
     */
    public void clearCache() {
        cache = new HashMap();
    }

    /**
     * Redraws the current list without reloading; does nothing before the first showList.
     */
    public void refresh() {
        if (paperAdapter != null) {
            paperAdapter.notifyDataSetChanged();
        }
    }

    public void updateCenterList(String centerId, ArrayList papers) {
        // Null or empty lists are not cached, so that center is fetched again next time it is
        // loaded.
        if ((papers != null) && (!papers.isEmpty())) {
            cache.put(centerId, papers);
        }
        // Lists for a center other than the one last passed to loadCenter are cached but not
        // displayed.
        if (centerId.equals(centerInfo.getCenterId())){
            showList(papers);
        }
    }
}
