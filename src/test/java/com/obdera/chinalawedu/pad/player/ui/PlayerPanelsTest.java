/*
 * Robolectric tests that drive the player activity through its side panels and the pages it opens:
 * the lecture text, notes, the favourite star, the FAQ form, the download list and the exam
 * centre. Most tests begin with playingWithLecture, which logs in as demo, stubs the stream of
 * video 5001, taps the first video on the course home and waits until playback and lecture content
 * are both present. Each test then clicks the player's views and checks what follows in four
 * places: view visibility and toasts, alert dialogs, the local DAOs and the stubbed server.
 * Intents the player starts are read back through LoginSteps.next and checked for their target
 * class and extras.
 */
package com.obdera.chinalawedu.pad.player.ui;

import static com.obdera.chinalawedu.pad.PadTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.course.database.FavoriteDao;
import com.obdera.chinalawedu.pad.download.ui.DownLoadListActivity;
import com.obdera.chinalawedu.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqFromActivity;
import com.obdera.chinalawedu.pad.player.data.NoteDao;
import com.obdera.chinalawedu.pad.player.model.Note;
import com.obdera.chinalawedu.pad.player.paper.PaperView;

/** The player's panels and the pages it opens: lecture text, notes, favourite, FAQ, downloads, exams. */
@RunWith(PadTestRunner.class)
public class PlayerPanelsTest {
    /**
     * The server's note listing for user 20001, courseware 4001 and video 5001, the same ids
     * notes() queries locally; the note test reads it to see a note arrive on the server and later
     * leave it.
     */
    private static final String NOTES = "http://mportal.netclass.example/Course/getViewNodeContent?UserID=20001&CwareID=4001&VideoID=5001";

    /** demo plays 5001 streamed, with its lecture text loaded from the server */
    private static Player playingWithLecture() {
        PlayerLaunch.login("demo", "demo123");
        // 600000 is the stubbed length in milliseconds, which the playback tests show as 00:10:00
        // in the progress text.
        PlayerLaunch.stream("5001_hd.mp4", 600000, 0);
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1)).get();
        // Both conditions are needed because playing can turn true before the lecture content is
        // loaded, and callers read paperData right away.
        assertTrue(waitFor(() -> player.playing && player.paperData.getContent() != null));
        return player;
    }

    private static String lastScript(PaperView paper) {
        // The player drives its pages by loading javascript: URLs, so the last URL the shadow
        // WebView recorded is the most recent script the page was given.
        return shadowOf(paper).getLastLoadedUrl();
    }

    @Test
    public void lectureTextFollowsPlaybackAndATapOnItSeeks() throws Exception {
        Player player = playingWithLecture();
        // The two div ids, node01 and node02, are the node ids that setDIV and syncPlayer pass
        // around below.
        assertEquals("<div id=\"node01\"><p>刑法是规定犯罪、刑事责任和刑罚的法律。</p></div>"
                + "<div id=\"node02\"><p>刑法的任务是用刑罚同一切犯罪行为作斗争。</p></div>",
                player.paperData.getContent());
        player.findViewById(R.id.media_lecture).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.note_layout).getVisibility());

        // the second node starts at 5:00: playing past it highlights it in both papers
        player.mediaPlayer.seekTo(310000);
        // 310000 ms is 5:10, ten seconds into the node that starts at 5:00, so the highlight must
        // move to node02.
        assertTrue(waitFor(() -> "javascript:setDIV('node02')".equals(lastScript(player.videoPaper))));
        // No wait here: by the time the video paper has node02, the notes paper is expected to
        // have had the same call.
        assertEquals("javascript:setDIV('node02')", lastScript(player.notesPaper));

        // a tap on the first node in the page (the page calls demo.syncPlayer) goes back to its start
        Object page = shadowOf(player.notesPaper).getJavascriptInterface("demo");
        // The bridge object's class is not named in this test, so syncPlayer is looked up by
        // reflection, and setAccessible lets the call go through even if that class or method is
        // not public.
        Method sync = page.getClass().getMethod("syncPlayer", String.class);
        sync.setAccessible(true);
        sync.invoke(page, "node01");
        // node01 starts before 5:00, so a position under 300000 shows the player went back from
        // 5:10 rather than staying in node02.
        assertTrue(waitFor(() -> player.mediaPlayer.getCurrentPosition() < 300000));

        // the text size of the large paper, kept for the next time
        player.findViewById(R.id.increase).performClick();
        assertEquals(WebSettings.TextSize.LARGEST, player.videoPaper.getSettings().getTextSize());
        // Called only for its side effect, before the static getter below is read; its result is
        // dropped.
        AppPreferences.getInstance();
        // One tap from the starting size reaches LARGEST, which is stored as 3; a second tap
        // cannot go higher and only shows a toast.
        assertEquals(3, AppPreferences.getPaperTextSize());
        player.findViewById(R.id.increase).performClick();
        assertEquals("已是最大字体", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lectureButtonBeforeTheLectureArrivedSaysThereIsNone() {
        PlayerLaunch.login("demo", "demo123");
        // Unlike the other tests, this stream is stubbed with -1, so the lecture content never
        // arrives and the button finds nothing to show.
        PlayerLaunch.stream("5001_hd.mp4", 600000, -1);
        Player player = PlayerLaunch.start(PlayerLaunch.tapVideo(PlayerLaunch.courseHome(), 1)).get();
        player.findViewById(R.id.media_lecture).performClick();
        assertEquals("本章节不支持讲义功能", ShadowToast.getTextOfLatestToast());
        // The toolbar stays hidden, so the failed request opens no half-empty panel.
        assertEquals(View.GONE, player.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void noteIsWrittenAtTheCurrentNodeListedAndDeleted() throws Exception {
        Player player = playingWithLecture();
        player.findViewById(R.id.media_note).performClick();
        ListView list = (ListView) player.findViewById(R.id.play_list);
        // The list is shown before its adapter is set, so the wait needs both conditions before
        // rows can be read.
        assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null));

        // The nanoTime suffix makes the text unique, so searches on the shared server and table
        // match only this run's note.
        String text = "犯罪构成笔记" + System.nanoTime();
        EditText edit = (EditText) player.findViewById(R.id.note_edit);
        // Focus has to be in place before the text is set, because the pause on typing depends on
        // the field having focus.
        focus(player, edit);
        edit.setText(text);
        // typing pauses the video
        assertFalse(player.playing);
        // Hiding the keyboard sends the note; the cleared field marks the send as done, and
        // playback resumes.
        player.findViewById(R.id.hide_keyboard).performClick();
        assertTrue(waitFor(() -> edit.getText().length() == 0));
        assertTrue(player.playing);
        assertTrue(new String(PlayerLaunch.fetch(NOTES), "UTF-8").contains(text));
        // The note is stored against node01 because playback is still inside the first node, which
        // runs until 5:00.
        assertTrue(notes().stream().anyMatch(n -> n.getContent().contains(text) && "node01".equals(n.getNodeId())));
        int row = 0;
        // Walks the adapter until a row holds the text; if none does, getItem runs past the end
        // and the test fails with an exception.
        while (!((Note) list.getAdapter().getItem(row)).getContent().contains(text)) {
            row++;
        }

        // A fresh row view is built from the adapter for that position, and its delete button is
        // clicked directly without scrolling the list.
        list.getAdapter().getView(row, null, list).findViewById(R.id.playlist_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否要删除该笔记？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is complete only when both the server listing and the local table have lost the
        // text.
        assertTrue(waitFor(() -> !new String(fetchQuietly(NOTES)).contains(text)
                && notes().stream().noneMatch(n -> n.getContent().contains(text))));
    }

    /** the person taps into the note field (the test host's activity reports focus only when told) */
    private static void focus(Player player, EditText edit) {
        // requestFocus is tried inside waitFor until it returns true.
        assertTrue(waitFor(edit::requestFocus));
        // The shadow activity reports a focused view only when told which one, so the player's
        // focus check would otherwise see none.
        shadowOf(player).setCurrentFocus(edit);
    }

    /** demo's notes on 5001 in the app's own table */
    @SuppressWarnings("unchecked")
    private static ArrayList<Note> notes() {
        // Arguments go courseware, video, user, the order NOTES uses; FavoriteDao.isFavorite below
        // takes video first.
        return new NoteDao().queryNotes("4001", "5001", "20001");
    }

    private static byte[] fetchQuietly(String url) {
        // Wraps the checked exception from fetch so the call can be made inside a waitFor lambda.
        try {
            return PlayerLaunch.fetch(url);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void emptyNoteIsNotSent() {
        Player player = playingWithLecture();
        player.findViewById(R.id.media_note).performClick();
        EditText edit = (EditText) player.findViewById(R.id.note_edit);
        focus(player, edit);
        // Text made only of spaces and a newline is treated as empty: a toast asks for content.
        edit.setText(" \n ");
        player.findViewById(R.id.hide_keyboard).performClick();
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteTogglesForThisVideo() {
        Player player = playingWithLecture();
        View star = player.findViewById(R.id.favorite_img);
        // The first click stores the favourite for video 5001, courseware 4001 and user 20001, and
        // the second click removes it again.
        star.performClick();
        assertEquals("课程已收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(new FavoriteDao().isFavorite("5001", "4001", "20001"));
        star.performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(new FavoriteDao().isFavorite("5001", "4001", "20001"));
    }

    @Test
    public void faqAsksAboutTheCurrentLecturePoint() {
        Player player = playingWithLecture();
        // The FAQ url carries the current node id, so the test waits for node01 before asking.
        assertTrue(waitFor(() -> "node01".equals(player.getCurrentNodeId())));
        player.findViewById(R.id.player_faq).performClick();
        Intent faq = LoginSteps.next(player);
        assertEquals(FaqFromActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("501", faq.getStringExtra("siteCourseID"));
        assertEquals("5001", faq.getStringExtra("QNo"));
        // The url extra is the courseware lecture page followed by "$$" and the current node id.
        assertEquals("http://class.example/cware/4001/kcjzjy/m0203.shtm$$node01", faq.getStringExtra("url"));
        assertEquals(2, faq.getIntExtra("type", 0));
        assertEquals("<<刑法精讲班>>第一讲 刑法的概念", faq.getStringExtra("from"));
    }

    @Test
    public void downloadListAndExamCentreOpenFromThePlayer() {
        Player player = playingWithLecture();
        // Both buttons hand over the courseware's id, path and title, and fromPlayer marks where
        // the page was opened from.
        player.findViewById(R.id.player_download).performClick();
        Intent downloads = LoginSteps.next(player);
        assertEquals(DownLoadListActivity.class.getName(), downloads.getComponent().getClassName());
        assertEquals("4001", downloads.getStringExtra("cwareID"));
        assertEquals("3001", downloads.getStringExtra("cwid"));
        assertEquals("/cware/4001", downloads.getStringExtra("cwareurl"));
        assertEquals("刑法精讲班", downloads.getStringExtra("classTitle"));
        assertTrue(downloads.getBooleanExtra("fromPlayer", false));

        player.findViewById(R.id.exam_btn).performClick();
        Intent exams = LoginSteps.next(player);
        assertEquals(CenterPaperActivity.class.getName(), exams.getComponent().getClassName());
        assertTrue(exams.getBooleanExtra("fromPlayer", false));
    }
}
