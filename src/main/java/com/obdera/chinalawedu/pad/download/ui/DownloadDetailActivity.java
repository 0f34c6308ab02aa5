/*
 * Shows external storage totals in gigabytes and the course's courseware in a grid, with buttons
 * to move on to subject or major selection and to open package activation. onCreate only binds
 * views and sets the next button's label. onResume recomputes storage and rebuilds the grid
 * adapter from CwareDao every time the screen returns, so the figures and list refresh each time.
 * The login state from ModelApplication decides both the button label and where the next button
 * leads.
 */
package com.obdera.chinalawedu.pad.download.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.service.CwareDao;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;
import com.obdera.chinalawedu.pad.course.playback.CourseProgress;
import com.obdera.chinalawedu.pad.download.activate.ui.ActivationActivity;
import com.obdera.chinalawedu.pad.download.activate.zip.ZipPackageLoader;
import com.obdera.chinalawedu.pad.download.adapter.DownloadAdapter;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDetailActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView titleText;

    private TextView totalSizeText;

    private TextView usedSizeText;

    private TextView freeSizeText;

    private SeekBar usageBar;

    private GridView gridView;

    private Button nextButton, activateButton;

    private CwareDao service;

    private DownloadAdapter adapter;

    private ModelApplication app;

    /**
     * Set to this in onCreate; used as the context for intents, toasts and transitions.
     */
    private DownloadDetailActivity activity;

    /**
     * Gigabyte figures with two decimals, recomputed in onResume.
     */
    private double totalSpace, freeSpace, usedSpace;

    private List courses;

    /**
     * Starts DownLoadListActivity with five values of the given CourseProgress as extras. It then
     * applies the zoom animation through getParent(), so this screen needs a parent activity.
     */
    public final void openDownloadList(CourseProgress courseProgress) {
        Intent intent = new Intent(this.activity,
                DownLoadListActivity.class);

        intent.putExtra("classNum", courseProgress.getWatchedSeconds());
        intent.putExtra("classTitle", courseProgress.getLastPlayTime());
        intent.putExtra("cwareID", courseProgress.getCwareId());
        intent.putExtra("cwareurl", courseProgress.getCwareUrl());
        intent.putExtra("cwid", courseProgress.getCwId());
        DownloadDetailActivity.this.activity.startActivity(intent);
        DownloadDetailActivity.this.activity.getParent()
                .overridePendingTransition(R.anim.zoom_enter_big,
                        R.anim.zoom_exit_big);
    }

    @Override
    protected void onResume() {
        // Bytes are scaled by 100 before the truncating long divisions, then rounded and divided
        // by 100. For example, 2621440 blocks of 4096 bytes give 1000, which becomes 10.0 GB.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = (long) stat.getBlockSize();
            long totalBlocks = (long) stat.getBlockCount();
            double totalSpace = (double) (Math.round(totalBlocks * blockSize
                    * 100L / 1024L / 1024L / 1024L) / 100.0D);
            this.totalSpace = totalSpace;
        } else {
            // Unmounted storage reports zero for the total, and likewise below for the free
            // figure.
            this.totalSpace = 0.0D;
        }

        if (Environment.getExternalStorageState().equals("mounted")) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = (long) stat.getBlockSize();
            long availableBlocks = (long) stat.getAvailableBlocks();
            double availableSpace = (double) (Math.round(availableBlocks
                    * blockSize * 100L / 1024L / 1024L / 1024L) / 100.0D);
            this.freeSpace = availableSpace;
        } else {
            this.freeSpace = 0.0D;
        }

        this.usedSpace = this.totalSpace - this.freeSpace;
        // Rounded again to two decimals, since the difference of two doubles can carry extra
        // digits.
        this.usedSpace = Math
                .round(this.usedSpace * 100.0D) / (100.0D);

        DownloadDetailActivity.this.titleText.setText(this.app.getCourseName()
                + " 下载课程管理");
        DownloadDetailActivity.this.totalSizeText.setText(String.valueOf(this.totalSpace));
        DownloadDetailActivity.this.usedSizeText.setText(String.valueOf(this.usedSpace));
        DownloadDetailActivity.this.freeSizeText.setText(String.valueOf(this.freeSpace));
        DownloadDetailActivity.this.usageBar.setMax(100);

        // Percent of storage used; for example, 5.0 of 10.0 gives 50. With no storage, 0.0/0.0 is
        // NaN, which the int cast turns into 0.
        int prog = (int) (this.usedSpace * 100.0D / this.totalSpace);
        DownloadDetailActivity.this.usageBar
                .setProgress(prog);
        // Disabled so the bar only displays usage and cannot be dragged.
        DownloadDetailActivity.this.usageBar
                .setEnabled(false);

        // Requeried on each resume. A null or empty result still installs an empty adapter, so the
        // grid drops any earlier items, and a toast is shown.
        DownloadDetailActivity.this.courses = service.queryCwaresByCourse(this.app.getCourseId(), app.isFirstLogin());
        if (courses != null && courses.size() > 0) {
            DownloadDetailActivity.this.adapter = new DownloadAdapter(
                    this.courses, DownloadDetailActivity.this,
                    DownloadDetailActivity.this.gridView);
            DownloadDetailActivity.this.gridView.setAdapter(this.adapter);
        } else {
            adapter = new DownloadAdapter(new ArrayList(),DownloadDetailActivity.this,
                    gridView);
            gridView.setAdapter(adapter);
            ToastUtil.showToast(activity, "没有下载的课件");
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // On first login, resets the app page index, opens MySubjectActivity only when
                // MainActivity.isFromSplash is set, and closes this screen either way.
                if (app.isFirstLogin()) {
                    app.pageIndex = 0;
                    if (MainActivity.isFromSplash) {
                        Intent intent = new Intent(this,
                                MySubjectActivity.class);
                        startActivity(intent);
                    }

                    activity.finish();
                    // The fade-out is applied through the parent activity, as in openDownloadList.
                    this.activity.getParent().overridePendingTransition(
                            0, R.anim.abc_fade_out);
                } else {
                    // Otherwise goes to major selection and closes this screen.
                    Intent intent = new Intent();
                    intent.setClass(this, MajorActivity.class);
                    startActivity(intent);
                    activity.finish();
                    this.activity.getParent().overridePendingTransition(
                            0, R.anim.abc_fade_out);
                }
                break;
            case R.id.btn_activate:
                com.umeng.a.a_2.a(this.activity, "501");
                // Activation opens only when ZipPackageLoader finds package files; otherwise a
                // toast from resources is shown.
                if (ZipPackageLoader.hasZipFiles()) {
                    Intent activateIntent = new Intent(this.activity, ActivationActivity.class);
                    startActivity(activateIntent);
                } else {
                    ToastUtil.showToast(this.activity, R.string.No_local_curriculum_package_has_been_detected);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.downloadcoursedetail);
        this.activity = this;
        this.app = (ModelApplication) this.getApplicationContext();
        this.service = new CwareDao();
        this.titleText = ((TextView) this.findViewById(R.id.detailTitle));
        this.totalSizeText = ((TextView) this.findViewById(R.id.total_size));
        this.usedSizeText = ((TextView) this.findViewById(R.id.used_size));
        this.freeSizeText = ((TextView) this.findViewById(R.id.free_size));
        this.usageBar = ((SeekBar) this.findViewById(R.id.usage_bar));
        this.gridView = ((GridView) this.findViewById(R.id.grid_view));
        this.nextButton = ((Button) findViewById(R.id.btnNext));
        this.nextButton.setOnClickListener(this);

        this.activateButton = ((Button) findViewById(R.id.btn_activate));
        this.activateButton.setOnClickListener(this);

        // The label matches the branch onClick takes for the next button.
        if (!this.app.isFirstLogin()) {
            this.nextButton.setText(R.string.choose_major);
        } else {
            this.nextButton.setText(R.string.my_subject);
        }
        // The previous button is hidden on this screen.
        Button downloadManageButton = (Button) findViewById(R.id.btnPrevious);
        downloadManageButton.setVisibility(View.GONE);
    }
}
