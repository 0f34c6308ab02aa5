package com.obdera.chinalawedu.pad.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.service.CourseUserCourseDao;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.course.ui.MainActivity;

/**
 * How the player tests reach the player, as a person does: log in, pick the course, tap a video on
 * the course home; the intent that tap starts opens the player.
 */
public final class PlayerLaunch {
    static final String MEDIA = "http://mportal.coursesite.example/media/";

    private PlayerLaunch() {
    }

    /** on wifi, logs in on the login screen and picks the course 2013年刑法 (1001) */
    static void login(String user, String password) {
        LoginSteps.network(ConnectivityManager.TYPE_WIFI);
        pickCourse(LoginSteps.login(user, password));
    }

    /** on "my courses" or on the majors page (no course bought) the course 2013年刑法 */
    static void pickCourse(Intent page) {
        assertEquals(com.obdera.chinalawedu.pad.app.ui.MainActivity.class.getName(),
                LoginSteps.pickCourse(page).getComponent().getClassName());
        ModelApplication app = LoginSteps.app();
        assertEquals("1001", app.getCourseId());
        // what the home screen it opens does first (app.ui.MainActivity:113-119; the player tests
        // don't open it): whether the user bought the course
        app.setFirstLogin(new CourseUserCourseDao().hasCourseForUser(app.getCourseId(), app.getMajorId()));
    }

    /** the course home with its video list loaded from the server: rows 0 and 2 chapters, 1 and 3 the videos 5001, 5002 */
    static MainActivity courseHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView videos = (ListView) home.findViewById(R.id.video_list);
        assertTrue(PadTestRunner.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 3));
        return home;
    }

    /** taps a row of the course home's video list; the intent it starts the player with */
    static Intent tapVideo(MainActivity home, int row) {
        ListView videos = (ListView) home.findViewById(R.id.video_list);
        videos.performItemClick(null, row, row);
        Intent intent = LoginSteps.next(home);
        assertEquals(Player.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** opens the player; its window then gets a surface, as the system gives it one */
    public static ActivityController<Player> start(Intent intent) {
        ActivityController<Player> c = Robolectric.buildActivity(Player.class, intent).setup();
        PadTestRunner.AT_END.add(() -> c.get().cancelTimers());
        surfaceCreated(c.get());
        return c;
    }

    static void surfaceCreated(Player player) {
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** a login, the course home, a tap on a row and the player opened from it */
    static Player open(String user, String password, int row) {
        login(user, password);
        return start(tapVideo(courseHome(), row)).get();
    }

    /**
     * The url of a media file of the server with the session's sid, as the player should hand it to
     * MediaPlayer; declared to the test host's MediaPlayer (which decodes nothing) with a duration
     * in ms and a preparation delay (negative: it never gets prepared).
     */
    static String stream(String file, int durationMs, int delayMs) {
        String url = MEDIA + file + "?sid=" + LoginSteps.app().getSubjectName();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, delayMs));
        return url;
    }

    static DataSource source(Player player) {
        return player.mediaPlayer == null ? null : shadowOf(player.mediaPlayer).getDataSource();
    }

    /** what the server answers for a url */
    static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
