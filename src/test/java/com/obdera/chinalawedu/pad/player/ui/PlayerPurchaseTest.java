/*
 * Robolectric tests for a course the person has not bought: the free demo, video 5001, plays, and
 * anything beyond it is refused. demoPlaying starts the first video and checks the source is the
 * demo url, and buyDialog asserts that the purchase prompt is showing. For a logged-in user
 * without the course, the next button, completion and the notes button each bring up that prompt
 * and leave the source on the demo. The prompt's negative button opens the elective centre. A
 * visitor who is not logged in is instead sent to the login page for a result, with the video
 * paused meanwhile.
 */
package com.obdera.chinalawedu.pad.player.ui;

import static com.obdera.chinalawedu.pad.PadTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginActivity;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;
import com.obdera.chinalawedu.pad.shopping.ui.ElectiveCenterActivity;

/** A course not bought: its free demo plays, the rest asks to buy (or to log in first). */
@RunWith(PadTestRunner.class)
public class PlayerPurchaseTest {

    /** 5001, the free demo of 2013年刑法, playing for whoever the course home is opened as */
    private static Player demoPlaying(String demo) {
        // The argument is the expected demo url, compared with the player's source once it plays.
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1)).get();
        assertTrue(waitFor(() -> player.playing));
        assertEquals(DataSource.toDataSource(demo), PlayerLaunch.source(player));
        return player;
    }

    private static AlertDialog buyDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The prompt is found as the latest dialog, so each call checks whatever was shown last.
        assertEquals("您需要购买课程后才能使用。", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void userWithoutTheCourseGetsTheDemoAndIsAskedToBuyTheRest() {
        PlayerLaunch.login("newbie", "newbie123");
        String demo = PlayerLaunch.stream("5001_hd.mp4", 600000, 0);
        PlayerLaunch.stream("5002_hd.mp4", 900000, 0);
        Player player = demoPlaying(demo);

        player.findViewById(R.id.media_next).performClick();
        // The positive button only closes the prompt; the source stays the demo.
        buyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DataSource.toDataSource(demo), PlayerLaunch.source(player));
        // Completion also brings up the prompt instead of advancing to 5002.
        shadowOf(player.mediaPlayer).invokeCompletionListener();
        AlertDialog dialog = buyDialog();
        assertEquals(DataSource.toDataSource(demo), PlayerLaunch.source(player));

        // The negative button leads to the shop, so the next started intent must be the elective
        // centre.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent shop = LoginSteps.next(player);
        assertEquals(ElectiveCenterActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("", shop.getStringExtra("TopicId"));
    }

    @Test
    public void userWithoutTheCourseHasNoNotesAndNoAudioSwitch() {
        PlayerLaunch.login("newbie", "newbie123");
        Player player = demoPlaying(PlayerLaunch.stream("5001_hd.mp4", 600000, 0));
        // The note bar and the audio switch are hidden for this user from the start.
        assertEquals(View.GONE, player.findViewById(R.id.note_bar).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.player_header_switch).getVisibility());
        // Tapping notes brings up the purchase prompt, and the toolbar stays hidden.
        player.findViewById(R.id.media_note).performClick();
        buyDialog();
        assertEquals(View.GONE, player.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void visitorIsSentToLogIn() {
        // Only the network is set up and no login is done, so the course is opened as a visitor
        // picking a major.
        LoginSteps.network(ConnectivityManager.TYPE_WIFI);
        PlayerLaunch.pickCourse(new Intent(LoginSteps.app(), MajorActivity.class));
        Player player = demoPlaying(PlayerLaunch.stream("5001_hd.mp4", 600000, 0));

        player.findViewById(R.id.media_next).performClick();
        assertEquals(player.getString(2131361941), ShadowToast.getTextOfLatestToast());
        // Login is started for a result with canBack set, so the player can take the outcome when
        // the login returns.
        ShadowActivity.IntentForResult login = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBooleanExtra("canBack", false));
        // the video waits, paused, for the return from the login
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player.mediaPlayer).getState());
    }
}
