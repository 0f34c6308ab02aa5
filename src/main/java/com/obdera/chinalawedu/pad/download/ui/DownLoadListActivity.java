/*
 * Shows one courseware's lessons for download and playback and manages their download queue.
 * onResume starts a background load, and the list becomes live when hideLoading sets dataLoaded.
 * Between onStart and onStop a DownloadReceiver applies "downloadUpdate" broadcasts to the same
 * state. Queuing a row appends a ChapterItem to the application's course list, starts
 * DownloadService and records the row's videoList position in taskIndexes, a map from courseware
 * id to a list of Integer positions; removal undoes both. In edit mode rows are marked with
 * PlaybackState.setPaused, and refreshSelection redraws the rows, the delete label and the stats.
 */
package com.obdera.chinalawedu.pad.download.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.device.StorageUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.crypto.Md5Util;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.dialog.PurchasePrompt;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.course.database.CourseVideoDao;
import com.obdera.chinalawedu.pad.course.database.DownloadDao;
import com.obdera.chinalawedu.pad.course.playback.ChapterItem;
import com.obdera.chinalawedu.pad.course.fetch.CourseDetailTask;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.chinalawedu.pad.download.adapter.DownloadListAdapter;
import com.obdera.chinalawedu.pad.download.service.DownloadService;
import com.obdera.chinalawedu.pad.player.ui.Player;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private final static String TAG = "DownLoadListActivity";
    /**
     * Download type passed to startDownload: 1 takes the URI from getCoverImage, and 0 takes it
     * from the page or video URL. The value is saved in AppPreferences and toggled by tapping the
     * mode label.
     */
    int mediaMode = 1;
    boolean progressEnabled = true;
    /**
     * Gate read by DownloadReceiver. It is false from showLoading until hideLoading, so broadcasts
     * are dropped while videoList may be replaced.
     */
    boolean dataLoaded = false;
    private boolean fromPlayer;
    boolean requesting = false;
    /**
     * Re-entry guards for the delete and batch-download threads, cleared by finishRefresh and
     * finishDownloadTask. While processing is true, startDownload skips its low-space toast.
     */
    boolean deleting = false;
    boolean processing = false;// 正在处理下载列表
    private ListView listView;
    private Button backButton;
    private Button downloadButton;
    LinearLayout popupView;
    private PurchasePrompt purchasePrompt;
    private Button editButton;
    private Button deleteButton;
    private Button cancelButton;
    private TextView titleView;
    private TextView modeText;
    private TextView totalCountView;
    private TextView availableCountView;
    private TextView queuedCountView;
    private TextView pendingCountView;
    private TextView sizeView;
    private TextView videoCountView;
    private LinearLayout normalLayout;
    private LinearLayout editLayout;
    private LinearLayout editBottomLayout;
    CheckBox videoCheckBox;
    CheckBox downloadedCheckBox;
    CheckBox selectAllCheckBox;
    private View loadingView;
    View moreButton;// 处理下载时的选择按钮
    PopupWindow popupWindow;

    ModelApplication app;
    String accountKey;
    private String accountToken;
    int remainingDays;
    String courseId;// 课程ID
    String cwareId;// 章节ID
    private String cwareUrl;// 视频课件
    private String classTitle;// 章节标题
    DownloadDao downloadDb;
    CourseVideoDao fileHelper;
    DownloadListAdapter adapter;
    /**
     * Mixed list in which String entries are section headers and every other entry is a
     * PlaybackState. Positions in this list are the indexes stored in taskIndexes and in queued
     * ChapterItems.
     */
    ArrayList videoList;
    Handler handler;
    ArrayList itemList;
    /**
     * Maps a courseware id to a List of Integer videoList positions that are queued.
     * rebuildTaskIndexes guarantees an entry for cwareId, which addDownloadTask casts and appends
     * to without a null check.
     */
    Map taskIndexes;
    /**
     * Number of rows marked with setPaused(true) in edit mode; it is shown on the delete button.
     */
    int selectedCount;
    private DownLoadListActivity$DownloadReceiver downloadReceiver;
    private IntentFilter intentFilter;

    private boolean editMode = false;
    private boolean videoChecked = false;
    private boolean downloadedChecked = false;
    private boolean selectAllChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        Log.i(TAG, "----------->onCreate()");
        // courseId comes from the "cwid" extra and cwareId from "cwareID". cwareId is the key for
        // this screen's queue in taskIndexes and in ChapterItem remarks.
        Intent intent = getIntent();
        classTitle = intent.getStringExtra("classTitle");
        cwareId = intent.getStringExtra("cwareID");
        cwareUrl = intent.getStringExtra("cwareurl");
        courseId = intent.getStringExtra("cwid");
        app = (ModelApplication) this.getApplicationContext();
        accountKey = app.getCourseId();
        accountToken = app.getCourseName();
        // With remainingDays at 0, the first-login branches of onItemClick and queueDownload
        // refuse to download unless the download-open value stored for accountKey parses to 1.
        remainingDays = 0;
        downloadDb = new DownloadDao();
        fileHelper = new CourseVideoDao();
        taskIndexes = new HashMap();
        purchasePrompt = new PurchasePrompt(this);

        loadingView = this.findViewById(R.id.ll_loading);
        normalLayout = (LinearLayout) this.findViewById(R.id.ll_normal);
        editLayout = (LinearLayout) this.findViewById(R.id.ll_edit);
        editBottomLayout = (LinearLayout) this.findViewById(R.id.ll_edit_bottom);
        videoCheckBox = (CheckBox) this.findViewById(R.id.cb_videos);
        downloadedCheckBox = (CheckBox) this.findViewById(R.id.cb_downloaded);
        selectAllCheckBox = (CheckBox) this.findViewById(R.id.cb_select_all);

        downloadedCheckBox.setText("已下载");

        downloadedCheckBox.setOnCheckedChangeListener(this);
        videoCheckBox.setOnCheckedChangeListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(this);

        totalCountView = (TextView) this.findViewById(R.id.tv_total_count);
        availableCountView = (TextView) this.findViewById(R.id.tv_available_count);
        queuedCountView = (TextView) this.findViewById(R.id.tv_queued_count);
        pendingCountView = (TextView) this.findViewById(R.id.tv_pending_count);
        sizeView = (TextView) this.findViewById(R.id.tv_size);
        videoCountView = (TextView) this.findViewById(R.id.tv_video_count);
        modeText = (TextView) this.findViewById(R.id.tv_download_mode);
        modeText.setOnClickListener(this);

        AppPreferences.getInstance();
        // A stored mode of 0 shows the default-video label; any other value shows the
        // default-audio label.
        mediaMode = AppPreferences.getDownloadMediaCheck();
        if (mediaMode == 0) {
            modeText.setText("默认视频");
        } else {
            modeText.setText("默认音频");
        }

        titleView = (TextView) this.findViewById(R.id.tv_header_title);
        titleView.setText(classTitle);
        backButton = (Button) this.findViewById(R.id.btn_header_back);
        backButton.setOnClickListener(this);
        downloadButton = (Button) this.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        moreButton = this.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        deleteButton = (Button) this.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        editButton = (Button) this.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        listView = (ListView) this.findViewById(R.id.rv_videos);
        listView.setOnItemClickListener(this);
        // scrollListener is a field initializer, so it already exists when onCreate runs.
        listView.setOnScrollListener(scrollListener);

        handler = new UiHandler(this);

        // Closes the receiver gate and shows the loading view; the onResume that follows starts
        // the actual load.
        showLoading();
    }

    @Override
    public void onClick(View v) {

        // size stays 0 when the download directory does not exist, so the low-space warning below
        // is shown in that case.
        long size = 0;

        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.tv_download_mode:
                // umeng后台统计下载默认视频点击事件
                MobclickAgent.onEvent(app, "502");
                // Flips between 0 and 1 and saves the choice; later startDownload calls from
                // onItemClick use the new value.
                if (mediaMode != 0) {
                    // 默认视频
                    mediaMode = 0;
                    AppPreferences.getInstance();
                    AppPreferences.setDownloadMediaCheck(mediaMode);
                    modeText.setText("默认视频");

                    ToastUtil.showToast(app, "接下来将会下载视频");
                } else {
                    // 默认音频
                    mediaMode = 1;
                    AppPreferences.getInstance();
                    AppPreferences.setDownloadMediaCheck(mediaMode);
                    modeText.setText("默认音频");
                    ToastUtil.showToast(app, "接下来将会下载音频");
                }
                break;
            case R.id.btn_download:
                if (StorageUtil.isSdCardMounted()) {
                    AppPreferences.getInstance();
                    String defaultPath = AppPreferences.getDownloadPath(Environment
                            .getExternalStorageDirectory().getPath()
                            + File.separator + "chinalawedu/download");
                    File defaultPathFile = new File(defaultPath);
                    if (defaultPathFile.exists()) {
                        size = StorageUtil.getDirSize(defaultPath);
                    }

                    // This is only a warning, and the download still goes ahead. On mobile data it
                    // goes ahead only when the isDownloadCheck preference is off.
                    if (size <= 50) {
                        ToastUtil.showToast(this, "SD卡存储空间不足");
                    }
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        if (NetworkUtil.isWifiConnected(this)) {
                            processDownloads();
                        } else {
                            AppPreferences.getInstance();
                            if (AppPreferences.isDownloadCheck()) {
                                ToastUtil.showToast(this, "请修改网络环境");
                            } else {
                                processDownloads();
                            }
                        }
                    } else {
                        ToastUtil.showToast(this, "请连接网络");
                    }
                } else {
                    ToastUtil.showToast(this, R.string.no_sd_card);
                }
                break;
            case R.id.btn_more:
                // 显示下载选项弹出框
                if (popupWindow != null && popupWindow.isShowing()) {
                    break;
                }
                // A second popup is not opened while one is showing; dispatchTouchEvent usually
                // dismisses the first one before this click arrives.
                popupWindow = showPopup();
                break;
            case R.id.btn_edit:
                // umeng后台统计编辑的点击事件
                MobclickAgent.onEvent(app, "503");
                // adapter must already exist, which refreshList ensures once data has loaded.
                // Unchecking the three boxes fires onCheckedChanged only for a box that was
                // checked. Because editMode is already true, those callbacks clear the selection
                // instead of rebuilding the list.
                editMode = true;
                adapter.editMode = true;
                downloadedCheckBox.setChecked(false);
                selectAllCheckBox.setChecked(false);
                videoCheckBox.setChecked(false);
                cancelButton.setEnabled(true);
                normalLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                editBottomLayout.setVisibility(View.VISIBLE);
                selectAllCheckBox.setVisibility(View.VISIBLE);
                videoCheckBox.setVisibility(View.VISIBLE);
                // In edit mode this box selects finished rows instead of filtering the list.
                downloadedCheckBox.setText("已看过");
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_delete:
                // umeng后台统计完成的点击事件
                MobclickAgent.onEvent(app, "509");
                // Repeat taps are ignored until finishRefresh clears deleting; the dialog is
                // handed to the thread to close.
                if (!deleting) {
                    deleting = true;
                    ProgressDialog deleteDialog = DialogUtils.createProgressDialog(this,
                            "正在删除...");
                    deleteDialog.show();

                    new StopDownloadThread(this, deleteDialog).start();
                }

                break;
            case R.id.btn_cancel:
                // umeng后台统计完成的点击事件
                MobclickAgent.onEvent(app, "510");
                editLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                editBottomLayout.setVisibility(View.GONE);
                cancelButton.setEnabled(false);
                // editMode is cleared before clearSelection, so unchecking the downloaded box
                // there takes the refreshList path and rebuilds the adapter with editMode false.
                editMode = false;
                adapter.editMode = false;
                clearSelection();
                break;
            case R.id.bt_download_mode_video:
                // umeng后台统计下载默认视频点击事件
                MobclickAgent.onEvent(app, "504");

                if (StorageUtil.isSdCardMounted()) {
                    AppPreferences.getInstance();
                    String defaultPath = AppPreferences.getDownloadPath(Environment
                            .getExternalStorageDirectory().getPath()
                            + File.separator + "chinalawedu/download");

                    File defaultPathFile = new File(defaultPath);
                    if (defaultPathFile.exists()) {
                        size = StorageUtil.getDirSize(defaultPath);
                    }

                    if (size <= 50) {
                        ToastUtil.showToast(this, "SD卡存储空间不足");
                    }
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        if (NetworkUtil.isWifiConnected(this)) {
                            // Queues every eligible row, behind the same storage and network
                            // checks as the main download button.
                            downloadSelected();
                        } else {
                            AppPreferences.getInstance();
                            if (AppPreferences.isDownloadCheck()) {
                                ToastUtil.showToast(this, "请修改网络环境");
                            } else {
                                downloadSelected();
                            }
                        }
                    } else {
                        ToastUtil.showToast(this, "请连接网络");
                    }
                } else {
                    ToastUtil.showToast(this, R.string.no_sd_card);
                }

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.bt_download_cancel:
                // umeng后台统计删除默认视频点击事件
                MobclickAgent.onEvent(app, "505");

                // Walks the rows by videoList position. A row is removed when its type is set
                // (maxSeconds not -1), it is not marked downloaded (currentIndex not 1), and its
                // position is queued under its getLastPlayedTime key.
                if (videoList != null) {
                    for (int i = 0, count = videoList.size(); i < count; i++) {
                        Object object = videoList.get(i);
                        if (object instanceof String) {
                            continue;
                        }

                        PlaybackState video = (PlaybackState) object;
                        if (video.getMaxSeconds() != -1 && video.getCurrentIndex() != 1) {
                            if (taskIndexes.get(video.getLastPlayedTime()) != null
                                    && ((List) taskIndexes.get(video.getLastPlayedTime())).contains(i)) {
                                removeDownload(i, video);
                            }
                        }
                    }
                    refreshSelection();
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The three boxes are exclusive selectors, and checking one first unchecks the other two.
        // Their unchecked callbacks reset all marks and selectedCount before this branch marks the
        // new set, so the order of these steps matters.
        switch (buttonView.getId()) {
            case R.id.cb_select_all:
                // umeng后台统计全选删除的点击事件
                MobclickAgent.onEvent(app, "508");

                selectAllChecked = isChecked;
                if (isChecked) {
                    downloadedCheckBox.setChecked(false);
                    videoCheckBox.setChecked(false);
                    selectedCount = 0;
                    // Marks every PlaybackState row; with 2 headers and 5 lessons, selectedCount
                    // ends at 5.
                    for (Object object : videoList) {
                        if (object instanceof String) {
                            continue;
                        }

                        PlaybackState video = (PlaybackState) object;
                        video.setPaused(true);
                        selectedCount++;
                    }
                } else {
                    selectedCount = 0;
                    for (Object object : videoList) {
                        if (object instanceof String) {
                            continue;
                        }

                        PlaybackState video = (PlaybackState) object;
                        video.setPaused(false);
                    }
                }

                refreshSelection();
                break;

            case R.id.cb_videos:
                // umeng后台统计已下载视频的点击事件
                MobclickAgent.onEvent(app, "507");

                videoChecked = isChecked;
                if (isChecked) {
                    selectAllCheckBox.setChecked(false);
                    downloadedCheckBox.setChecked(false);
                    selectedCount = 0;
                    for (Object object : videoList) {
                        if (object instanceof String) {
                            continue;
                        }

                        PlaybackState video = (PlaybackState) object;
                        // Selects rows marked downloaded that the user may access: any row on
                        // first login, otherwise only rows whose speed is "1".
                        if (video.getCurrentIndex() == 1
                                && (app.isFirstLogin() || video.getSpeed().equals(
                                "1"))) {
                            video.setPaused(true);
                            selectedCount++;
                        } else {
                            video.setPaused(false);
                        }
                    }
                } else {
                    selectedCount = 0;
                    for (Object object : videoList) {
                        if (object instanceof String) {
                            continue;
                        }

                        PlaybackState video = (PlaybackState) object;
                        video.setPaused(false);
                    }
                }
                refreshSelection();
                break;
            case R.id.cb_downloaded:
                downloadedChecked = isChecked;

                // Outside edit mode the box filters the list, and refreshList builds a new adapter
                // carrying downloadedChecked.
                if (!editMode) {
                    refreshList();
                } else {
                    // umeng后台统计已看的点击事件
                    MobclickAgent.onEvent(app, "506");

                    if (isChecked) {
                        selectAllCheckBox.setChecked(false);
                        videoCheckBox.setChecked(false);
                        selectedCount = 0;
                        for (Object object : videoList) {
                            if (object instanceof String) {
                                continue;
                            }

                            PlaybackState video = (PlaybackState) object;
                            // Uses the same access rule as the video box, but tests isFinished
                            // instead.
                            if (video.isFinished()
                                    && (app.isFirstLogin() || video.getSpeed().equals(
                                    "1"))) {
                                video.setPaused(true);
                                selectedCount++;
                            } else {
                                video.setPaused(false);
                            }
                        }
                    } else {
                        selectedCount = 0;
                        for (Object object : videoList) {
                            if (object instanceof String) {
                                continue;
                            }

                            PlaybackState video = (PlaybackState) object;
                            video.setPaused(false);
                        }
                    }
                    refreshSelection();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The adapter position can differ from the videoList position. The row object is therefore
        // fetched and its videoList index recomputed, because that index is what taskIndexes
        // stores.
        Object object = adapterView.getItemAtPosition(index);
        if (object instanceof String) {
            // 标题头
            return;
        }

        PlaybackState video = (PlaybackState) object;
        index = videoList.indexOf(video);
        // Toggles the mark and moves selectedCount by one; edit mode neither downloads nor plays.
        if (editMode) {
            video.setPaused(!video.isPaused());
            if (video.isPaused()) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            refreshSelection();
            return;
        }

        // Access check. An unpaid row (speed "0") opens the purchase prompt, and on first login
        // the stored download-open value must parse to 1. Integer.valueOf throws on non-numeric
        // text.
        if (!app.isFirstLogin()) {
            if (video.getSpeed().equals("0")) {
                purchasePrompt.checkPurchase();
                return;
            }
        } else {
            if (downloadDb.getDownloadOpen(accountKey) != null
                    && !"".equals(downloadDb.getDownloadOpen(accountKey))) {
                remainingDays = Integer.valueOf(downloadDb.getDownloadOpen(accountKey));
            }
            if (remainingDays != 1) {
                ToastUtil.showToast(this, "购买课程7天后才能下载");
                return;
            }
        }

        // Decision order: a queued row is removed, and a row with no type yet (negative
        // maxSeconds) starts with mediaMode. A row whose stored download type is -1 and whose
        // counts differ is requeued with its own type, and anything else plays. For example,
        // playCount 300 against watchedSeconds 1000 requeues, while equal nonzero counts, as set
        // on completion, play.
        if (taskIndexes.get(cwareId) != null
                && ((List) taskIndexes.get(cwareId)).contains(index)) {
            removeDownload(index, video);
            adapter.notifyDataSetChanged();
        } else if (video.getMaxSeconds() < 0) {
            startDownload(index, mediaMode, video);
            adapter.notifyDataSetChanged();
        } else if (downloadDb.getDownloadType(cwareId, String.valueOf(Integer.parseInt(video
                .getCourseTitle()))) == -1
                && (video.getPlayCount() == 0 || video.getPlayCount() != video.getWatchedSeconds())) {

            if (NetworkUtil.isNetworkAvailable(this)) {
                if (NetworkUtil.isWifiConnected(this)) {
                    queueDownload(index, video);
                    adapter.notifyDataSetChanged();
                } else {
                    AppPreferences.getInstance();
                    if (AppPreferences.isDownloadCheck()) {
                        ToastUtil.showToast(this, "请修改网络环境");
                    } else {
                        queueDownload(index, video);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtil.showToast(this, "请连接网络");
            }
        } else {
            // 播放视频
            fromPlayer = getIntent().getBooleanExtra("fromPlayer", false);
            // No player is started when the screen was opened with fromPlayer true. Otherwise the
            // whole videoList, headers included, is passed so that index refers to the same row in
            // the player.
            if (!fromPlayer) {
                Intent intent = new Intent(DownLoadListActivity.this, Player.class);
                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                bundle.putString("cwID", courseId);
                bundle.putString("cwareID", cwareId);
                bundle.putString("cwareUrl", cwareUrl);
                bundle.putString("cName", classTitle);
                bundle.putSerializable("videos", videoList);
                bundle.putInt("length", ((PlaybackState) videoList.get(index)).getTotalSeconds());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        // Reached only when an access check has not returned early.
        refreshStats();
    }

    @Override
    protected void onResume() {
        // Reloads on every resume; loadData closes the receiver gate until the new list is shown.
        loadData();
        super.onResume();
    }

    @Override
    protected void onStart() {
        // A new receiver is created on each start and unregistered in onStop, so registrations
        // stay paired.
        downloadReceiver = new DownLoadListActivity$DownloadReceiver(this);
        intentFilter = new IntentFilter();

        intentFilter.addAction("downloadUpdate");

        this.registerReceiver(downloadReceiver, intentFilter);// 动态注册广播
        app.setPaid(true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        this.unregisterReceiver(downloadReceiver); // 取消广播监听
        super.onStop();
    }

    /** 刷新统计数据 **/
    void refreshStats() {
        // The counters are recomputed from videoList on every call, skipping header strings.
        int available = 0;
        int queued = 0;
        int downloadedCount = 0;// 已下载数
        int totalSize = 0;// 总大小
        int totalCount = 0;// 总数
        for (Object obj : videoList) {
            if (obj instanceof String) {
                continue;
            }

            PlaybackState video = (PlaybackState) obj;
            // available counts finished rows the user may access. queued counts rows not marked
            // downloaded, plus downloaded rows the user may not access.
            if (video.isFinished()
                    && (app.isFirstLogin() || video.getSpeed().equals("1"))) {
                available++;
            }
            if (video.getCurrentIndex() == 1) {
                // 已下载
                if (!app.isFirstLogin() && !video.getSpeed().equals("1")) {
                    queued++;
                } else {
                    downloadedCount++;
                }
            } else {
                queued++;
            }
            // This branch is empty on purpose so that inaccessible rows add nothing to the size.
            if (!app.isFirstLogin() && !video.getSpeed().equals("1")) {
            } else {
                totalSize += video.getWatchedSeconds();
            }
            totalCount++;
        }
        totalCountView.setText(totalCount + "");
        availableCountView.setText(available + "");
        // The queue label keeps its old text when no list exists for cwareId.
        if (taskIndexes.get(cwareId) != null) {
            queuedCountView.setText(((List) taskIndexes.get(cwareId)).size() + "");
        }
        pendingCountView.setText(queued + "");
        // 以M为单位，保留一位小数
        String size = Math.round(totalSize / 1048576.0 * 10) / 10.0 + "M";
        sizeView.setText(size);
        videoCountView.setText(downloadedCount + "");
    }

    /** 刷新 **/
    void refreshSelection() {
        // Needs a non-null adapter, so it must not run before refreshList has built one.
        adapter.notifyDataSetChanged();
        deleteButton.setText("删除" + " ( " + selectedCount + " )");
        refreshStats();
    }

    /** 加载数据 **/
    void loadData() {
        showLoading();
        // LoadDataRunnable works off the main thread, and the loading view stays visible until
        // hideLoading.
        new Thread(new LoadDataRunnable(this)).start();
    }

    /** 刷新列表 **/
    void refreshList() {
        // Missing or empty data clears the adapter and shows a toast; either way hideLoading then
        // reopens the receiver gate.
        if (videoList == null || videoList.size() <= 0) {
            ToastUtil.showToast(this, "没有加载到数据");
            listView.setAdapter(null);
        } else {
            // A fresh adapter is built each time so that it picks up the current editMode and
            // downloadedChecked.
            adapter = new DownloadListAdapter(this, this.videoList, taskIndexes, editMode, downloadedChecked);
            listView.setAdapter(adapter);
        }
        // 隐藏处理等待
        hideLoading();
    }

    private void showLoading() {
        dataLoaded = false;
        loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
        dataLoaded = true;
    }

    /** 开始下载任务 **/
    void startDownload(int index, int type, PlaybackState video) {
        String uri = "";
        // Type 1 uses getCoverImage. Otherwise, a download-video-type preference of "1" prefers
        // the page URL and falls back to the video URL when that is empty.
        if (type == 1) {
            uri = video.getCoverImage();
        } else {
            AppPreferences.getInstance();
            if ("1".equals(AppPreferences.getDownloadVideoType())) {
                uri = video.getPageUrl();
                if (!StringUtil.isNotEmpty(uri)) {
                    uri = video.getVideoUrl();
                }
            } else {
                uri = video.getVideoUrl();
            }
        }
        // cwareid here is the row's session id, which is separate from the cwareId field used as
        // the queue key.
        String cwareid = video.getSessionId();
        String title = video.getCourseTitle();

        long downloadSize = 0;
        if (StorageUtil.isSdCardMounted()) {
            // 根据设置获取下载路径
            AppPreferences.getInstance();
            String defaultPath = AppPreferences.getDownloadPath(Environment
                    .getExternalStorageDirectory().getPath()
                    + File.separator + "chinalawedu/download");
            File defaultPathFile = new File(defaultPath);
            // 取下载目录（或其最近的已存在上级目录）所在存储的剩余空间，以M为单位
            File spaceFile = defaultPathFile;
            while (spaceFile != null && !spaceFile.exists()) {
                spaceFile = spaceFile.getParentFile();
            }
            if (spaceFile != null) {
                downloadSize = StorageUtil.getDirSize(spaceFile.getPath());
            }

            if (downloadSize > 50) {// 剩余空间大于50M
                if (NetworkUtil.isNetworkAvailable(this)) {
                    if (NetworkUtil.isWifiConnected(this)) {
                        addDownloadTask(index, uri, cwareid, type, title, video);
                    } else {
                        AppPreferences.getInstance();
                        if (AppPreferences.isDownloadCheck()) {
                            ToastUtil.showToast(this, "请修改网络环境");
                        } else {
                            addDownloadTask(index, uri, cwareid, type, title, video);
                        }
                    }
                } else {
                    ToastUtil.showToast(this, "请连接网络");
                }
            } else {
                // The shortage toast is skipped during a batch run, so it does not repeat for
                // every row.
                if (!processing) {
                    ToastUtil.showToast(this, "SD卡存储空间不足");
                }
            }
        } else {
            ToastUtil.showToast(this, R.string.no_sd_card);
        }
    }

    @SuppressWarnings("unchecked")
    private void addDownloadTask(int index, String uri, String cwareid, int type,
                                 String title, PlaybackState video) {
        // Records the task in the database if needed, then queues a ChapterItem, starts
        // DownloadService and marks the row as queued. Each early return leaves nothing queued and
        // shows no message.
        if (StorageUtil.isSdCardMounted()) {
            if (!downloadDb.isDownloaded(cwareId, title)) {
                String bestPath = Environment.getExternalStorageDirectory().getPath();
                String defaultPath = bestPath + File.separator + "chinalawedu/download";
                File defaultPathFile = new File(defaultPath);
                if (defaultPathFile.exists()) {
                    if (StorageUtil.getDirSize(defaultPath) <= 50) {
                        return;
                    }
                }

                // 根据设置获取下载路径
                AppPreferences.getInstance();
                defaultPath = AppPreferences.getDownloadPath(defaultPath);
                String savePath = defaultPath + File.separator + cwareId + File.separator
                        + StringUtil.toFileName(title);

                downloadDb.insertDownload(cwareId, title, type, app.getMajorId(), savePath);
            } else {
                // For a task already recorded: if videofile.mp4 is missing but the folder exists,
                // the same size threshold is applied to the saved folder.
                String savePath = downloadDb.getDownloadPath(cwareId, title);
                File videoFile = new File(savePath, "videofile.mp4");
                File downloadFile = new File(savePath);
                if (videoFile.exists()) {

                } else {
                    if (downloadFile.exists()) {
                        if (StorageUtil.getDirSize(savePath) <= 50) {
                            return;
                        }
                    }
                }
            }

            // Field mapping read back elsewhere: remark is the courseware id and sortOrder the
            // videoList position, which removeDownload and rebuildTaskIndexes match on. totalCount
            // holds the type, and title holds the download URI.
            ChapterItem chapter = new ChapterItem();
            chapter.setStartTime(cwareUrl);
            chapter.setRemark(cwareId);
            chapter.setSortOrder(index);
            chapter.setTotalCount(type);
            chapter.setEndTime(title);
            chapter.setCourseId(cwareid);
            chapter.setTitle(uri);
            app.getCourseList().add(chapter);

            // The service is started after the task is already in the queue.
            startService(new Intent(DownLoadListActivity.this, DownloadService.class));

            // maxSeconds stores the chosen type, so a later tap skips the negative-maxSeconds
            // start branch and queueDownload reuses the same type.
            video.setMaxSeconds(type);
            ((List) taskIndexes.get(cwareId)).add(index);
            app.setPaid(true);
        } else {
            ToastUtil.showToast(this, R.string.no_sd_card);
        }
    }

    void queueDownload(int index, PlaybackState video) {
        // Repeats the access checks because downloadSelected calls this method directly.
        if (!app.isFirstLogin()) {
            if (video.getSpeed().equals("0")) {
                ToastUtil.showToast(this, "请购买课程");
                return;
            }
        } else {
            if (downloadDb.getDownloadOpen(accountKey) != null
                    && !"".equals(downloadDb.getDownloadOpen(accountKey))) {
                remainingDays = Integer.valueOf(downloadDb.getDownloadOpen(accountKey));
            }
            if (remainingDays != 1) {
                ToastUtil.showToast(this, "购买课程7天后才能下载");
                return;
            }
        }
        // Uses the type stored on the row, not the current mediaMode.
        int type = video.getMaxSeconds();
        String uri = "";
        if (type == 1) {
            uri = video.getCoverImage();
        } else {
            AppPreferences.getInstance();
            if ("1".equals(AppPreferences.getDownloadVideoType())) {
                uri = video.getPageUrl();
                if (!StringUtil.isNotEmpty(uri)) {
                    uri = video.getVideoUrl();
                }
            } else {
                uri = video.getVideoUrl();
            }
        }
        String cwareid = video.getSessionId();
        String title = video.getCourseTitle();

        addDownloadTask(index, uri, cwareid, type, title, video);// 添加任务
    }

    private void processDownloads() {
        // Only one batch runs at a time; finishDownloadTask clears processing.
        if (!processing) {
            processing = true;
            ProgressDialog waitDialog = DialogUtils.createProgressDialog(this, "正在处理...");
            waitDialog.show();

            new StartDownloadThread(this, waitDialog).start();
        }
    }

    private void downloadSelected() {
        if (videoList != null) {
            for (int i = 0, count = videoList.size(); i < count; i++) {
                Object object = videoList.get(i);
                if (object instanceof String) {
                    continue;
                }
                PlaybackState video = (PlaybackState) object;
                // The inverse of the cancel option: rows not yet queued under their
                // getLastPlayedTime key are queued, and a row whose key has no list is skipped.
                if (video.getMaxSeconds() != -1 && video.getCurrentIndex() != 1) {
                    if (taskIndexes.get(video.getLastPlayedTime()) != null
                            && !((List) taskIndexes.get(video.getLastPlayedTime())).contains(i)) {
                        queueDownload(i, video);
                    }
                }
            }
            refreshSelection();
        }
    }

    private void clearSelection() {
        if (videoList != null) {
            for (Object object : videoList) {
                if (object instanceof String) {
                    continue;
                }

                PlaybackState video = (PlaybackState) object;
                video.setPaused(false);
            }
        }
        // refreshSelection runs before the boxes are unchecked, so any callbacks they fire see a
        // selection that is already zeroed.
        selectedCount = 0;
        refreshSelection();

        selectAllCheckBox.setChecked(false);
        downloadedCheckBox.setChecked(false);
        videoCheckBox.setChecked(false);
    }

    /** 删除 **/
    public void removeDownload(int index, PlaybackState video) {
        ChapterItem course = app.getCourseObject();
        // A current task that matches is stopped with a cmd 6 "download" broadcast, and its
        // received amount (playCount) is saved. A task that is only waiting is removed from
        // app.getCourseList(); the break ends the for-each straight after that removal, before the
        // iterator would throw ConcurrentModificationException.
        if (course != null && course.getRemark().equals(cwareId)
                && course.getSortOrder() == index) {
            Intent deleteServiceIntent = new Intent();
            deleteServiceIntent.putExtra("cmd", 6);
            deleteServiceIntent.putExtra("cwID", courseId);
            deleteServiceIntent.putExtra("cwareID", cwareId);
            deleteServiceIntent.putExtra("index", index);
            deleteServiceIntent.setAction("download");
            sendBroadcast(deleteServiceIntent);
            downloadDb.updateDownloadSize(cwareId, video.getCourseTitle(), video.getPlayCount());
        } else {
            for (ChapterItem task : (ArrayList<ChapterItem>) app.getCourseList()) {
                if (task.getRemark().equals(cwareId) && task.getSortOrder() == index) {
                    app.getCourseList().remove(task);
                    break;
                }
            }
        }

        // Removes by value through Integer.valueOf, and a missing list is caught and logged.
        try {
            ((List) taskIndexes.get(cwareId)).remove(Integer.valueOf(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 请求课程视频列表 **/
    void requestVideoList() {
        // requesting is set before the network check.
        requesting = true;
        if (NetworkUtil.isNetworkAvailable(this)) {
            Map map = new HashMap<>();
            String time = DateUtil.format(new Date());
            // Pkey is the MD5 of a fixed prefix plus the same timestamp that is sent as Ptime.
            map.put("Pkey", Md5Util.md5HexNoPad("PKEY_SALT_PLACEHOLDER" + time));
            map.put("Ptime", time);
            map.put("classid", courseId);
            map.put("sid", app.getSubjectName());
            map.put("type", "0");
            // First login sends GetType 2 with the user name; otherwise GetType 1 is sent.
            if (app.isFirstLogin()) {
                map.put("GetType", "2");
                map.put("UserName", ModelApplication.getUserName());
            } else {
                map.put("GetType", "1");
            }
            // The task is given the UiHandler created in onCreate.
            new CourseDetailTask(handler).execute(new Map[]{map});
        } else {
            ToastUtil.showToast(this, "请连接网络");
        }
    }

    /** 下载任务处理结束 **/
    static void finishDownloadTask(DownLoadListActivity activity) {
        // Clears the batch guard set by processDownloads.
        activity.processing = false;
    }

    /** 删除前清空选中数 **/
    static void prepareDownloadTask(DownLoadListActivity activity) {
        // Zeroes the selection count on the given activity.
        activity.selectedCount = 0;
    }

    /** 删除处理结束 **/
    static void finishRefresh(DownLoadListActivity activity) {
        // Clears the guard set by the delete button.
        activity.deleting = false;
    }

    /** 根据下载队列重建各课件的下载索引 **/
    @SuppressWarnings("unchecked")
    void rebuildTaskIndexes() {
        // The current courseware always gets a fresh empty list, so addDownloadTask can append to
        // it, while other ids get a list the first time they are seen. Example: a queue of
        // (A,2),(B,5),(A,4) with cwareId A gives A [2,4] and B [5].
        taskIndexes.put(cwareId, new ArrayList<>());
        if (app.getCourseList() != null) {
            for (ChapterItem task : (ArrayList<ChapterItem>) app.getCourseList()) {
                if (taskIndexes.get(task.getRemark()) == null) {
                    taskIndexes.put(task.getRemark(), new ArrayList<>());
                }
                ((List) taskIndexes.get(task.getRemark())).add(Integer.valueOf(task.getSortOrder()));
            }
        }
    }

    /** 展示弹出框 **/
    PopupWindow showPopup() {
        PopupWindow popup = null;
        // The first call inflates the content and wires both option buttons to onClick. It then
        // shows the popup invisible, and the delayed -100 message follows up once the popup has a
        // width.
        if (popupView == null) {
            popupView = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.popwin_download_options, null);
            Button deleteButton = (Button) popupView.findViewById(R.id.bt_download_cancel);
            deleteButton.setOnClickListener(this);
            Button downloadButton = (Button) popupView.findViewById(R.id.bt_download_mode_video);
            downloadButton.setOnClickListener(this);

            popup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    false);
            popupView.setVisibility(View.INVISIBLE);
            popup.setContentView(popupView);
            popup.showAsDropDown(moreButton);
            // 延迟200毫秒后调整位置，否则获取不到弹出框的宽度
            handler.sendEmptyMessageDelayed(-100, 200);
        } else {
            popup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    false);
            // Later calls centre the reused view under the button. A 300 px popup and a 100 px
            // button give w 200 and an x offset of -100, placed 2 px below.
            int w = popupView.getWidth() - moreButton.getWidth();
            popupView.setVisibility(View.VISIBLE);
            popup.setContentView(popupView);
            popup.showAsDropDown(moreButton, -w / 2, 2);
        }

        return popup;
    }

    /** 滚动监听器 **/
    private AbsListView.OnScrollListener scrollListener = new ScrollStateListener(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup is showing, any touch only dismisses it and is consumed, so it does not
        // reach the views underneath.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
