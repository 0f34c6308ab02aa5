/*
 * Drives Player's on-screen controls against Robolectric's MediaPlayer, which decodes nothing but
 * plays any url declared to it with a duration and a preparation delay. Most tests log in as demo
 * over wifi through PlayerLaunch, declare the stream urls, open the player from row 1 of the
 * course home and wait for its playing flag. They then click views, call listeners, change
 * telephony state or send broadcasts. Each result is read from the shadow player's state and data
 * source, the latest toast, view visibilities and the wake lock.
 */
package com.obdera.chinalawedu.pad.player.ui;

import static com.obdera.chinalawedu.pad.PadTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;

/** The player's controls: transport, the course list, audio/video, the guide, calls and headsets, the screen. */
@RunWith(PadTestRunner.class)
public class PlayerControlsTest {
    /**
     * Set by playing() to the urls of 5001 and 5002, so a test can tell from the data source which
     * video is loaded; null in tests that don't call playing().
     */
    private String first, second;

    /** demo plays 5001 streamed; 5002 is declared too */
    private ActivityController<Player> playing() {
        PlayerLaunch.login("demo", "demo123");
        // 600000 ms makes 5001 ten minutes long, and a delay of 0 lets it be prepared at once;
        // 5002 lasts fifteen minutes.
        first = PlayerLaunch.stream("5001_hd.mp4", 600000, 0);
        second = PlayerLaunch.stream("5002_hd.mp4", 900000, 0);
        ActivityController<Player> c = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1));
        // Preparation and start run through the looper, so the flag is waited for rather than
        // checked at once.
        assertTrue(waitFor(() -> c.get().playing));
        return c;
    }

    private static ShadowMediaPlayer.State state(Player player) {
        // Reads the state of whichever MediaPlayer the player currently holds, which changes when
        // it switches videos.
        return shadowOf(player.mediaPlayer).getState();
    }

    @Test
    public void playPauseSeekNextAndPrevious() {
        Player player = playing().get();
        View play = player.findViewById(R.id.media_play);

        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(player));
        // While paused, the button's background is the play selector; after the second click it
        // shows the pause selector again.
        assertEquals(R.drawable.media_play_selector, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(player));
        assertEquals(R.drawable.media_pause_selector, shadowOf(play.getBackground()).getCreatedFromResId());

        // dragging the seek bar to 5:00 and letting go
        SeekBar seek = (SeekBar) player.findViewById(R.id.player_seek);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        // The progress set between start and stop of tracking updates the time text at once:
        // 300000 of 600000 ms reads 00:05:00/00:10:00. The seek itself is only awaited after
        // tracking stops.
        drag.onStartTrackingTouch(seek);
        seek.setProgress(300000);
        assertEquals("00:05:00/00:10:00", player.progressText.getText().toString());
        drag.onStopTrackingTouch(seek);
        assertTrue(waitFor(() -> player.mediaPlayer.getCurrentPosition() >= 300000));

        player.findViewById(R.id.media_next).performClick();
        assertTrue(waitFor(() -> player.playing && DataSource.toDataSource(second).equals(PlayerLaunch.source(player))));
        player.findViewById(R.id.media_prev).performClick();
        assertTrue(waitFor(() -> player.playing && DataSource.toDataSource(first).equals(PlayerLaunch.source(player))));
        // At the first video, previous keeps the source and only shows the "已是第一节" toast.
        player.findViewById(R.id.media_prev).performClick();
        assertEquals("已是第一节", ShadowToast.getTextOfLatestToast());
        assertEquals(DataSource.toDataSource(first), PlayerLaunch.source(player));
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same instant and point reach the surface's touch handling, which
        // performClick would bypass.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void tapOnThePictureShowsTheControlsForTenSeconds() {
        Player player = playing().get();
        // playback starts with the controls out of the way
        assertFalse(player.controlsShown);
        View surface = player.findViewById(R.id.surface);
        tap(surface);
        assertTrue(player.controlsShown);
        // Advancing the main looper's clock by 11 s passes the ten seconds after which the
        // controls hide again.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertFalse(player.controlsShown);
        tap(surface);
        tap(surface);
        // A tap while the controls show hides them, so two taps in a row end with them hidden.
        assertFalse(player.controlsShown);
    }

    @Test
    public void courseListSwitchesToTheTappedVideo() {
        Player player = playing().get();
        player.findViewById(R.id.player_video).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_overlay).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_resume).getVisibility());

        ListView list = (ListView) player.findViewById(R.id.course_list);
        // The list has the course home's four rows: chapters at 0 and 2, videos 5001 and 5002 at 1
        // and 3.
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 3, 3);
        assertTrue(waitFor(() -> player.playing && DataSource.toDataSource(second).equals(PlayerLaunch.source(player))));
        // The row position tapped becomes the playback controller's index.
        assertEquals(3, player.playbackController.getIndex());
    }

    @Test
    public void audioChosenInSettingsPlaysTheAudioAndTheSwitchLoadsTheVideo() {
        PlayerLaunch.login("demo", "demo123");
        AppPreferences.getInstance();
        // With media check set to 1, the player picks the .mp3 stream of 5001 rather than its
        // video.
        AppPreferences.setMediaCheck(1);
        String audio = PlayerLaunch.stream("5001.mp3", 600000, 0);
        String video = PlayerLaunch.stream("5001_hd.mp4", 600000, 0);
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1)).get();
        assertTrue(waitFor(() -> player.playing));
        assertEquals(DataSource.toDataSource(audio), PlayerLaunch.source(player));
        // with audio the lecture panel covers the picture; the switch offers the video
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_media).getVisibility());
        Button toggle = (Button) player.findViewById(R.id.player_header_switch);
        assertEquals("视频", toggle.getText().toString());

        toggle.performClick();
        // Switching shows this toast, loads the video url and hides the panel; the button then
        // offers "音频".
        assertEquals("音频切换视频将加载视频文件", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> player.playing && DataSource.toDataSource(video).equals(PlayerLaunch.source(player))));
        assertEquals(View.GONE, player.findViewById(R.id.player_media).getVisibility());
        assertEquals("音频", toggle.getText().toString());
    }

    @Test
    public void slowMobileNetworkPlaysTheAudio() {
        PlayerLaunch.login("demo", "demo123");
        AppPreferences.getInstance();
        AppPreferences.setPlayCheck(false);
        LoginSteps.network(ConnectivityManager.TYPE_MOBILE);
        TelephonyManager phone = (TelephonyManager) LoginSteps.app().getSystemService(Context.TELEPHONY_SERVICE);
        // A mobile connection of type EDGE makes the player start on the audio stream and show the
        // course_text_test_pic_mode toast; play check is switched off just before.
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        String audio = PlayerLaunch.stream("5001.mp3", 600000, 0);
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1)).get();

        assertTrue(waitFor(() -> player.playing));
        assertEquals(DataSource.toDataSource(audio), PlayerLaunch.source(player));
        assertEquals(player.getString(R.string.course_text_test_pic_mode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideShowsOnTheFirstRunOnly() {
        Player player = playing().get();
        View guide = player.findViewById(R.id.hide_bar);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // A second player opened the same way in the same test keeps the guide hidden, so its
        // dismissal is remembered across player instances.
        Player again = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1)).get();
        assertEquals(View.GONE, again.findViewById(R.id.hide_bar).getVisibility());
    }

    @Test
    public void callAndHeadsetUnplugPause() {
        Player player = playing().get();
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(waitFor(() -> state(player) == ShadowMediaPlayer.State.PAUSED));
        assertEquals(player.getString(R.string.player_pause_prompt), ShadowToast.getTextOfLatestToast());
        // Back to idle after the call, playback restarts and the resume prompt is shown.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(waitFor(() -> state(player) == ShadowMediaPlayer.State.STARTED));
        assertEquals(player.getString(R.string.player_resume_prompt), ShadowToast.getTextOfLatestToast());

        // A headset-plug broadcast with state 0 pauses playback and clears the playing flag.
        player.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue(waitFor(() -> state(player) == ShadowMediaPlayer.State.PAUSED));
        assertFalse(player.playing);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void screenStaysOnWhilePlayingAndTheVideoFitsIt() {
        ActivityController<Player> c = playing();
        Player player = c.get();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // a 640x480 video on a 1280x800 screen: scaled by 800/480 to the screen's height
        player.onVideoSizeChanged(player.mediaPlayer, 640, 480);
        View surface = player.findViewById(R.id.surface);
        // 640 × 800 / 480 = 1066.67, kept as 1066; the height becomes 480 × 800 / 480 = 800.
        assertEquals(1066, surface.getLayoutParams().width);
        assertEquals(800, surface.getLayoutParams().height);

        // Pausing and stopping the activity must release the wake lock taken while playing.
        c.pause().stop();
        assertFalse(lock.isHeld());
    }
}
