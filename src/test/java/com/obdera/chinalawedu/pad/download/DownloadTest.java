package com.obdera.chinalawedu.pad.download;

import static com.obdera.chinalawedu.pad.app.ui.LoginSteps.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.ui.LoginActivity;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.course.database.DownloadDao;
import com.obdera.chinalawedu.pad.download.service.DownloadService;
import com.obdera.chinalawedu.pad.download.ui.DownLoadListActivity;
import com.obdera.chinalawedu.pad.player.ui.Player;

import com.obdera.crypto.AesUtil;
import com.obdera.lib.device.DeviceUtil;
import com.obdera.lib.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** 资料包下载：课件下载列表、后台下载 */
@RunWith(PadTestRunner.class)
public class DownloadTest {

    /** the tablet has Wi-Fi on */
    @Before
    public void wifi() {
        LoginSteps.network(ConnectivityManager.TYPE_WIFI);
    }

    /** J2: the list of courseware 4001 comes from the server; a tap on a video queues it and starts the service */
    @Test
    public void listShowsVideosAndTapQueuesDownload() {
        LoginSteps.demoMain();
        ListView rows = openList().findViewById(R.id.rv_videos);
        assertEquals("第一章 刑法概说", rowText(rows, 0, R.id.titleview));
        assertEquals("第一讲 刑法的概念", rowText(rows, 1, R.id.download_name));

        tap(rows, 1);
        assertTrue(new DownloadDao().isDownloaded("4001", "5001"));
        assertTrue(rowText(rows, 1, R.id.download_status).startsWith("视频"));
        assertEquals(DownloadService.class.getName(), downloadService().getComponent().getClassName());
    }

    /** J2: "download all" queues every video of the owned courseware */
    @Test
    public void downloadAllQueuesEveryVideo() {
        LoginSteps.demoMain();
        DownLoadListActivity list = openList();
        list.findViewById(R.id.btn_download).performClick();
        // the count is shown when the queuing thread has ended (message 101), after the rows are written
        TextView queued = (TextView) list.findViewById(R.id.tv_queued_count);
        assertTrue(PadTestRunner.waitFor(() -> queued.getText().toString().equals("2")));
        assertTrue(new DownloadDao().isDownloaded("4001", "5001"));
        assertTrue(new DownloadDao().isDownloaded("4001", "5002"));
    }

    /** J3: the service fetches the video into the courseware folder, its first 1 KB only encrypted in videofile.dat */
    @Test
    public void serviceDownloadsVideoIntoFiles() throws Exception {
        LoginSteps.demoMain();
        DownLoadListActivity list = openList();
        ListView rows = list.findViewById(R.id.rv_videos);
        downloadFirst(rows);

        assertEquals(0, new DownloadDao().getDownloadType("4001", "5001"));
        File dir = new File(new DownloadDao().getDownloadPath("4001", "5001"));
        byte[] served = fetch("http://mportal.coursesite.example/media/5001_hd.mp4");
        File mp4 = new File(dir, "videofile.mp4");
        byte[] saved = Files.readAllBytes(mp4.toPath());
        assertEquals(served.length, saved.length);
        assertArrayEquals(Arrays.copyOfRange(served, 1024, served.length), Arrays.copyOfRange(saved, 1024, saved.length));
        assertFalse(Arrays.equals(Arrays.copyOf(served, 1024), Arrays.copyOf(saved, 1024)));
        // the player restores the head from videofile.dat
        assertTrue(AesUtil.repairFile(new File(dir, "videofile.dat"), new RandomAccessFile(mp4, "rwd"),
                DeviceUtil.getDeviceId(app()), AppConstants.appKey));
        assertArrayEquals(served, Files.readAllBytes(mp4.toPath()));
        // the lecture's time points came with it
        String times = new String(Files.readAllBytes(new File(dir, "timepoint.xml").toPath()), "UTF-8");
        assertTrue(times, times.contains("<id>node02</id>"));
        assertTrue(new File(dir, "paper.xml").length() > 0);
        // a tap on the downloaded row now plays it
        tap(rows, 1);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("index", -1));
        assertEquals("4001", play.getStringExtra("cwareID"));
    }

    /** J2: deleting a downloaded video in edit mode removes its files and its download row */
    @Test
    public void editDeleteRemovesDownload() {
        LoginSteps.demoMain();
        DownLoadListActivity list = openList();
        ListView rows = list.findViewById(R.id.rv_videos);
        downloadFirst(rows);
        File dir = new File(new DownloadDao().getDownloadPath("4001", "5001"));

        list.findViewById(R.id.btn_edit).performClick();
        tap(rows, 1);
        list.findViewById(R.id.btn_delete).performClick();
        assertTrue(PadTestRunner.waitFor(() -> !new DownloadDao().isDownloaded("4001", "5001")));
        assertFalse(new File(dir, "videofile.mp4").exists());
    }

    /** J1: the download tab lists the courseware with a download and opens its list */
    @Test
    public void overviewShowsDownloadedCourseware() {
        MainActivity main = LoginSteps.demoMain().get();
        ListView rows = openList().findViewById(R.id.rv_videos);
        downloadFirst(rows);

        main.findViewById(R.id.download_tab).performClick();
        Activity detail = main.getLocalActivityManager().getActivity("download");
        assertEquals("2013年刑法 下载课程管理", ((TextView) detail.findViewById(R.id.detailTitle)).getText().toString());
        GridView grid = detail.findViewById(R.id.grid_view);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("精讲班 - 张明 (2013年)", ((TextView) cell.findViewById(R.id.textView_header)).getText().toString());
        assertEquals("2", ((TextView) cell.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("1", ((TextView) cell.findViewById(R.id.textView_count)).getText().toString());

        cell.findViewById(R.id.button_magic).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DownLoadListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4001", intent.getStringExtra("cwareID"));
        assertEquals("3001", intent.getStringExtra("cwid"));
    }

    /** a course the user has not bought: its paid video is refused (login asked), only the free one is queued */
    @Test
    public void notOwnedCourseDownloadsOnlyFreeVideo() {
        DownLoadListActivity list = openList();
        ListView rows = list.findViewById(R.id.rv_videos);
        assertEquals("第二讲 犯罪构成要件", rowText(rows, 3, R.id.download_name));
        tap(rows, 3);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new DownloadDao().isDownloaded("4001", "5002"));

        list.findViewById(R.id.btn_download).performClick();
        assertTrue(PadTestRunner.waitFor(() -> new DownloadDao().isDownloaded("4001", "5001")));
        assertFalse(new DownloadDao().isDownloaded("4001", "5002"));
    }

    /** a full card: the list refuses to queue; a card filled after queuing makes the service give the video up */
    @Test
    public void fullCardRefusesDownload() {
        LoginSteps.demoMain();
        ListView rows = openList().findViewById(R.id.rv_videos);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 10 * 256, 10 * 256);
        tap(rows, 1);
        assertEquals("SD卡存储空间不足", ShadowToast.getTextOfLatestToast());
        assertFalse(new DownloadDao().isDownloaded("4001", "5001"));

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        tap(rows, 1);
        ShadowToast.reset();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 20 * 256, 20 * 256);
        Robolectric.buildService(DownloadService.class, downloadService()).create();
        assertTrue(PadTestRunner.waitFor(() -> ShadowToast.showedToast("SD卡存储空间不足")));
        assertTrue(PadTestRunner.waitFor(() -> rowText(rows, 1, R.id.download_status).equals("视频暂停")));
        assertEquals(-1, new DownloadDao().getDownloadType("4001", "5001"));
    }

    /** the download folder removed by hand: a tap still queues the video, as the card has room */
    @Test
    public void tapQueuesDownloadWithoutDownloadFolder() {
        LoginSteps.demoMain();
        ListView rows = openList().findViewById(R.id.rv_videos);
        FileUtil.delete(new File(Environment.getExternalStorageDirectory(), "chinalawedu/download").getPath());
        tap(rows, 1);
        assertTrue(new DownloadDao().isDownloaded("4001", "5001"));
        assertFalse(ShadowToast.showedToast("SD卡存储空间不足"));
    }

    /** a paused download of a file under 100 bytes shows its percent */
    @Test
    public void pausedTinyDownloadShowsPercent() {
        LoginSteps.demoMain();
        DownloadDao downloads = new DownloadDao();
        downloads.insertDownload("4001", "5001", 0, app().getMajorId(),
                new File(Environment.getExternalStorageDirectory(), "chinalawedu/download/4001/5001").getPath());
        downloads.updateTotalSize("4001", "5001", 50);
        downloads.updateDownloadSize("4001", "5001", 10);
        ListView rows = openList().findViewById(R.id.rv_videos);
        assertEquals("视频暂停\t20%", rowText(rows, 1, R.id.download_status));
    }

    /** losing the network cancels the whole queue: the video after the current one is not fetched */
    @Test
    public void networkLossCancelsQueue() {
        LoginSteps.demoMain();
        DownLoadListActivity list = openList();
        list.findViewById(R.id.btn_download).performClick();
        assertTrue(PadTestRunner.waitFor(() -> app().getCourseList().size() == 2));
        DownloadService service = Robolectric.buildService(DownloadService.class, downloadService()).create().get();
        assertTrue(PadTestRunner.waitFor(() -> app().getCourseObject() != null));

        LoginSteps.network(-1);
        app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(PadTestRunner.waitFor(() -> shadowOf(service).isStoppedBySelf()));
        assertTrue(ShadowToast.showedToast("网络异常，取消全部下载"));
        assertEquals(-1, new DownloadDao().getDownloadType("4001", "5002"));
        TextView queued = (TextView) list.findViewById(R.id.tv_queued_count);
        assertTrue(PadTestRunner.waitFor(() -> queued.getText().toString().equals("0")));
    }

    /** taps the first video, lets the service the list started download it, until the row says so */
    private void downloadFirst(ListView rows) {
        tap(rows, 1);
        Robolectric.buildService(DownloadService.class, downloadService()).create();
        assertTrue(PadTestRunner.waitFor(() -> rowText(rows, 1, R.id.download_status).equals("视频已下载")));
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String rowText(ListView rows, int position, int id) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    private static void tap(ListView rows, int position) {
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    /** the DownloadService start the list asked for (the app's start asked for the push service first) */
    private static Intent downloadService() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(DownloadService.class.getName())) {
                return intent;
            }
        }
        throw new AssertionError("DownloadService not started");
    }

    /** opens the list as the course screen does for courseware 4001 (cwID 3001) */
    private DownLoadListActivity openList() {
        Intent intent = new Intent(app(), DownLoadListActivity.class);
        intent.putExtra("classTitle", "刑法精讲班");
        intent.putExtra("cwareID", "4001");
        intent.putExtra("cwareurl", "/cware/4001");
        intent.putExtra("cwid", "3001");
        DownLoadListActivity list = Robolectric.buildActivity(DownLoadListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.rv_videos);
        assertTrue(PadTestRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        return list;
    }
}
