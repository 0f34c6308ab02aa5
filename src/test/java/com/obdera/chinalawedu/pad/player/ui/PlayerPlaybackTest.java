/*
 * Robolectric tests for how the player chooses and plays its source and what it does when that
 * fails. Sources include a stubbed stream, a downloaded file whose first kilobyte is held apart,
 * and such a download recovered with keys the server knows for the user. The failure paths cover a
 * fallback from video to audio when nothing prepares, an error toast, and a no-network dialog.
 * Further tests cover moving to the next video on completion and resuming from the saved position,
 * either after a stop or from the history page. download() writes the files to external storage,
 * registers them in DownloadDao and installs a MediaInfoProvider so the shadow MediaPlayer decodes
 * the file only while its real header is in place. header() reads those first 1024 bytes, which
 * lets a test see whether the player restored them and blanked them again.
 */
package com.obdera.chinalawedu.pad.player.ui;

import static com.obdera.chinalawedu.pad.PadTestRunner.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.course.database.DownloadDao;
import com.obdera.chinalawedu.pad.course.database.HistoryDao;
import com.obdera.chinalawedu.pad.course.ui.HistoryActivity;
import com.obdera.chinalawedu.pad.course.ui.MainActivity;
import com.obdera.chinalawedu.pad.download.ui.DownLoadListActivity;
import com.obdera.crypto.AesUtil;
import com.obdera.lib.device.DeviceUtil;
import com.obdera.lib.util.FileUtil;

/** Opening the player and playing: streamed, downloaded, recovered, watched over, advanced, resumed. */
@RunWith(PadTestRunner.class)
public class PlayerPlaybackTest {

    @Test
    public void tappedVideoStreamsFromTheServer() throws Exception {
        PlayerLaunch.login("demo", "demo123");
        // stream returns the url it stubs, which the test compares with the player's data source.
        String url = PlayerLaunch.stream("5001_hd.mp4", 600000, 200);
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1)).get();

        assertTrue(waitFor(() -> player.playing));
        assertEquals(DataSource.toDataSource(url), PlayerLaunch.source(player));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());
        assertEquals("第一讲 刑法的概念", ((TextView) player.findViewById(R.id.course_name)).getText().toString());
        // 600000 ms gives the total 00:10:00; the elapsed part must be between one and nine
        // seconds, which shows playback is moving.
        assertTrue(waitFor(() -> player.progressText.getText().toString().matches("00:00:0[1-9]/00:10:00")));
        // the first play is recorded for the history page, and the server does serve that url
        assertTrue(new HistoryDao().hasRecordForSubject("5001", "4001", "20001", "1001"));
        // In an MP4 the first box's type sits in bytes 4 to 7, so reading "ftyp" there shows the
        // served body is a real MP4 file.
        assertEquals("ftyp", new String(PlayerLaunch.fetch(url), 4, 4, "ISO-8859-1"));
    }

    /** a download as the download service leaves it: the body in videofile.mp4, its first 1 KB only encrypted in videofile.dat */
    private static byte[] download(String videoId, String key) throws Exception {
        // Fetches the whole media from the stubbed server, which both the encrypted header and the
        // body are built from.
        byte[] media = PlayerLaunch.fetch(PlayerLaunch.MEDIA + videoId + ".mp4");
        File dir = new File(Environment.getExternalStorageDirectory(), "chinalawedu/download/4001/" + videoId);
        dir.mkdirs();
        // The .dat is written under the given key; only a player holding that key can restore the
        // header directly, which the recovery tests rely on.
        AesUtil.encryptStreamToFile(new ByteArrayInputStream(media), new File(dir, "videofile.dat"), key);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "videofile.mp4"))) {
            // The mp4 keeps the full length but has 1024 zero bytes in front, so its size equals
            // media.length (checked after playing); a media shorter than 1024 bytes would make the
            // write length negative.
            out.write(new byte[1024]);
            out.write(media, 1024, media.length - 1024);
        }
        DownloadDao downloads = new DownloadDao();
        // Registers the row and marks it downloaded, so opening this video goes to the local file.
        downloads.insertDownload("4001", videoId, 0, LoginSteps.app().getMajorId(), dir.getPath());
        downloads.markDownloaded("4001", videoId);
        // the test host's MediaPlayer decodes a file only while its mp4 header is in place
        File mp4 = new File(dir, "videofile.mp4");
        byte[] head = Arrays.copyOf(media, 1024);
        // The provider is static, so it stays in place for the rest of the test; it returns 900000
        // ms of media only for this path and only while the header matches, and returns null in
        // every other case.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(DataSource.toDataSource(mp4.getPath()))
                && Arrays.equals(head, header(mp4)) ? new ShadowMediaPlayer.MediaInfo(900000, 0) : null);
        return media;
    }

    private static byte[] header(File mp4) {
        try (RandomAccessFile f = new RandomAccessFile(mp4, "r")) {
            byte[] b = new byte[1024];
            // readFully throws if the file has fewer than 1024 bytes; the exception is wrapped so
            // header can be called inside a lambda.
            f.readFully(b);
            return b;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void downloadedVideoPlaysWithItsFirstKilobyteRestoredAndStaysDownloaded() throws Exception {
        PlayerLaunch.login("demo", "demo123");
        // The key is this device's id, so the player can decrypt the header itself and needs no
        // recovery.
        byte[] media = download("5002", DeviceUtil.getDeviceId(LoginSteps.app()));
        File mp4 = new File(Environment.getExternalStorageDirectory(), "chinalawedu/download/4001/5002/videofile.mp4");
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 3)).get();

        assertTrue(waitFor(() -> player.playing));
        assertEquals(DataSource.toDataSource(mp4.getPath()), PlayerLaunch.source(player));
        // The header was restored in place before playing.
        assertArrayEquals(Arrays.copyOf(media, 1024), header(mp4));
        // Back finishes the player, and finishing is when the header is blanked again.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        // leaving blanks the header again; the download itself stays
        assertArrayEquals(new byte[1024], header(mp4));
        assertEquals(media.length, mp4.length());
    }

    @Test
    public void downloadListOpensTheDownloadedVideo() throws Exception {
        PlayerLaunch.login("demo", "demo123");
        download("5002", DeviceUtil.getDeviceId(LoginSteps.app()));
        MainActivity home = PlayerLaunch.courseHome();
        home.findViewById(R.id.download_list).performClick();
        // The download list is built from the intent the home screen started, so its extras come
        // from the real click.
        DownLoadListActivity list = Robolectric.buildActivity(DownLoadListActivity.class, LoginSteps.next(home)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.rv_videos);
        // More than three rows are needed so position 3, clicked next, exists.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 3));
        rows.performItemClick(null, 3, 3);
        Player player = PlayerLaunch.start(LoginSteps.next(list)).get();

        assertTrue(waitFor(() -> player.playing));
        assertEquals(DataSource.toDataSource(new File(Environment.getExternalStorageDirectory(),
                "chinalawedu/download/4001/5002/videofile.mp4").getPath()), PlayerLaunch.source(player));
        assertEquals("刑法精讲班", player.cwareName);
    }

    @Test
    public void downloadFromAnotherTabletIsRecoveredWithTheUsersDeviceKeys() throws Exception {
        PlayerLaunch.login("demo", "demo123");
        // the user's other tablet registered its key when it logged in
        String otherKey = "tablet" + System.nanoTime();
        // Registers a fresh key for user 20001 on the server, and that key encrypts the download
        // below, standing for another tablet of the same user.
        PlayerLaunch.fetch("http://mportal.example/statistics/setMobileKey?uid=20001&android_id=" + otherKey);
        byte[] media = download("5002", otherKey);
        File dir = new File(Environment.getExternalStorageDirectory(), "chinalawedu/download/4001/5002");
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 3)).get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The local key cannot read the header, so the player asks first and does not play.
        assertEquals("视频无法播放，请开启网络并恢复", shadowOf(dialog).getMessage().toString());
        assertFalse(player.playing);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> player.playing));
        assertArrayEquals(Arrays.copyOf(media, 1024), header(new File(dir, "videofile.mp4")));
        // the header is now kept under this tablet's key, so the next start needs no recovery
        assertArrayEquals(Arrays.copyOf(media, 1024),
                AesUtil.decryptBytes(FileUtil.readBytes(new File(dir, "videofile.dat")), AppConstants.appKey));
    }

    @Test
    public void downloadWithAKeyOfNoTabletEndsInRecoveryFailed() throws Exception {
        PlayerLaunch.login("demo", "demo123");
        // A new key is registered, but the download uses a different one, so no key the server
        // returns can open it.
        PlayerLaunch.fetch("http://mportal.example/statistics/setMobileKey?uid=20001&android_id=tablet" + System.nanoTime());
        download("5002", "a key no tablet of this user has");
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 3)).get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> "恢复失败".equals(ShadowToast.getTextOfLatestToast())));
        // Failed recovery leaves no MediaPlayer and shows only a toast.
        assertNull(player.mediaPlayer);
        assertFalse(player.playing);
    }

    @Test
    public void streamThatNeverLoadsFallsBackToAudioThenGivesUp() throws Exception {
        PlayerLaunch.login("demo", "demo123");
        String video = PlayerLaunch.stream("5001_hd.mp4", 600000, -1);
        String audio = PlayerLaunch.stream("5001.mp3", 600000, -1);
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1)).get();
        assertEquals(DataSource.toDataSource(video), PlayerLaunch.source(player));

        // the watchdog counts one-second ticks while nothing is prepared; skip to just before 20 and 40
        int toasts = ShadowToast.shownToastCount();
        // At 19 the next tick reaches 20, where the player switches to the audio url and shows
        // exactly one toast.
        player.retryCount = 19;
        assertTrue(waitFor(() -> DataSource.toDataSource(audio).equals(PlayerLaunch.source(player))));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // At 39 the next tick reaches 40, where the player gives up: it releases the MediaPlayer
        // and shows a dialog whose positive button finishes the activity.
        player.retryCount = 39;
        assertTrue(waitFor(() -> player.mediaPlayer == null && ShadowAlertDialog.getLatestDialog() != null
                && ShadowAlertDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(player::isFinishing));
    }

    @Test
    public void streamErrorSaysSoAndTakesTheLoadingAway() {
        PlayerLaunch.login("demo", "demo123");
        PlayerLaunch.stream("5001_hd.mp4", 600000, -1);
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1)).get();
        // The loading dialog is up while the stub never prepares, so the error below is the only
        // thing that can take it down.
        ProgressDialog loading = player.progressDialog;
        assertTrue(loading.isShowing());

        shadowOf(player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("视频无法播放", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertFalse(player.playing);
    }

    @Test
    public void noNetworkShowsLoadFailedAndItsButtonLeaves() {
        PlayerLaunch.login("demo", "demo123");
        // The intent is built while the network is still up, since building it needs the course
        // home; then network(-1) takes the network away before the player starts.
        android.content.Intent intent = PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1);
        LoginSteps.network(-1);
        Player player = PlayerLaunch.start(intent).get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("加载失败，请检查网络！", shadowOf(dialog).getTitle().toString());
        // Without a network no MediaPlayer is created; the dialog's only way out finishes the
        // player.
        assertNull(player.mediaPlayer);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(player::isFinishing));
    }

    @Test
    public void finishedVideoAdvancesToTheNextAndTheLastStops() {
        PlayerLaunch.login("demo", "demo123");
        PlayerLaunch.stream("5001_hd.mp4", 600000, 0);
        String second = PlayerLaunch.stream("5002_hd.mp4", 900000, 0);
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1)).get();
        assertTrue(waitFor(() -> player.playing));

        // Completion advances to the next video and records the finished one with position 0.
        shadowOf(player.mediaPlayer).invokeCompletionListener();
        assertTrue(waitFor(() -> player.playing && DataSource.toDataSource(second).equals(PlayerLaunch.source(player))));
        assertEquals("第二讲 犯罪构成要件", ((TextView) player.findViewById(R.id.course_name)).getText().toString());
        // the finished one is kept to start again from the beginning
        assertEquals(0, new HistoryDao().getLastPlayPosition("5001", "4001", "20001"));

        // 5002 is the last video, so completing it stops playback with a toast instead of
        // advancing.
        shadowOf(player.mediaPlayer).invokeCompletionListener();
        assertEquals("已是最后一节", ShadowToast.getTextOfLatestToast());
        assertFalse(player.playing);
    }

    @Test
    public void finishedVideoWithoutNetworkStaysOnItsVideo() {
        PlayerLaunch.login("demo", "demo123");
        String first = PlayerLaunch.stream("5001_hd.mp4", 600000, 0);
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1)).get();
        assertTrue(waitFor(() -> player.playing));
        // The network is cut after playback starts, so only the move to the next video needs it.
        LoginSteps.network(-1);

        shadowOf(player.mediaPlayer).invokeCompletionListener();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        // Index 1 is the tapped row; it and the source are unchanged because the advance was
        // refused.
        assertEquals(1, player.playbackController.getIndex());
        assertEquals(DataSource.toDataSource(first), PlayerLaunch.source(player));
    }

    @Test
    public void leavingAndComingBackResumesWhereItStopped() {
        PlayerLaunch.login("demo", "demo123");
        String url = PlayerLaunch.stream("5001_hd.mp4", 600000, 0);
        ActivityController<Player> controller = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1));
        Player player = controller.get();
        assertTrue(waitFor(() -> player.playing));
        player.mediaPlayer.seekTo(125000);
        // Waits until the controller sees the seek, so the position saved on stop reflects it.
        assertTrue(waitFor(() -> player.playbackController.getPosition() >= 125000));

        // Stopping releases the MediaPlayer and saves the position to history.
        controller.pause().stop();
        assertNull(player.mediaPlayer);
        int saved = new HistoryDao().getLastPlayPosition("5001", "4001", "20001");
        assertTrue(saved >= 125000);

        controller.restart().start().resume();
        // The new MediaPlayer starts only once the surface exists, so the test reports the surface
        // again after the restart.
        PlayerLaunch.surfaceCreated(player);
        assertTrue(waitFor(() -> player.playing));
        assertEquals(DataSource.toDataSource(url), PlayerLaunch.source(player));
        // Playback resumes at or past the saved position, and a toast says so.
        assertTrue(player.mediaPlayer.getCurrentPosition() >= saved);
        assertEquals(player.getString(R.string.course_text_play_resume_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyPageReopensTheVideoWhereItWasLeft() {
        PlayerLaunch.login("demo", "demo123");
        String url = PlayerLaunch.stream("5001_hd.mp4", 600000, 0);
        MainActivity home = PlayerLaunch.courseHome();
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(home, 1)).get();
        assertTrue(waitFor(() -> player.playing));
        player.mediaPlayer.seekTo(200000);
        assertTrue(waitFor(() -> player.playbackController.getPosition() >= 200000));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // This button opens the history page, whose intent is read back just below.
        home.findViewById(R.id.remove_history).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, LoginSteps.next(home)).setup().get();
        GridView records = (GridView) history.findViewById(R.id.gridview);
        assertTrue(waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() > 0));
        // the history page syncs first: the server's record, where it has one, is the one kept
        int kept = new HistoryDao().getLastPlayPosition("5001", "4001", "20001");
        records.performItemClick(null, 0, 0);
        Player again = PlayerLaunch.start(LoginSteps.next(history)).get();

        assertTrue(waitFor(() -> again.playing));
        assertEquals(DataSource.toDataSource(url), PlayerLaunch.source(again));
        assertTrue(again.mediaPlayer.getCurrentPosition() >= kept);
        // The resume toast is expected only when a nonzero position was kept; at 0 the video
        // starts from the beginning.
        if (kept > 0) {
            assertEquals(again.getString(R.string.course_text_play_resume_toast), ShadowToast.getTextOfLatestToast());
        }
    }
}
