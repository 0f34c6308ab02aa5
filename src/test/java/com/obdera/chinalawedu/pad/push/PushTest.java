/*
 * Tests the push path from end to end, plus the message screens it feeds. A NotificationService
 * built by Robolectric registers and logs in. A second Smack connection from sender() sends it
 * notification IQs, and stored() polls MsgDao until the notification's title shows among the push
 * messages. Other tests seed MsgDao directly, then drive MainActivity's message tab and
 * NewCourseActivity to check the badge, the counts and the read marks. registrationRefusals feeds
 * error IQs straight into a LoginCallback and checks when PushClient counts itself as logged in.
 */
package com.obdera.chinalawedu.pad.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.course.ui.NewCourseActivity;
import com.obdera.chinalawedu.pad.push.db.MsgDao;
import com.obdera.chinalawedu.pad.push.entity.PushMessage;

import java.util.Random;

/** 推送：推送服务连上 prosody，推送消息存入系统消息表 msg_push */
@RunWith(PadTestRunner.class)
public class PushTest {

    /** J6: the service registers and logs in; a notification sent to it lands in msg_push as an unread message */
    @Test
    public void notificationLandsInInbox() throws Exception {
        // create() runs the service's onCreate. The registered username only appears in
        // client_preferences after registration completes, so the next lines poll for it before
        // building the address.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
        assertTrue(PadTestRunner.waitFor(() -> prefs.contains("XMPP_USERNAME")));
        // The full address joins the registered name, the loopback host and the resource
        // AndroidpnClient, because the packet has to reach the service's own connection.
        String to = prefs.getString("XMPP_USERNAME", null) + "@127.0.0.1/AndroidpnClient";

        XMPPConnection sender = sender();
        // The random suffix makes the title unique, so stored() cannot match a message left over
        // from an earlier run.
        String title = "新课程上线" + new Random().nextInt(100000);
        // A one-element array lets the polling lambda advance the counter.
        int[] tick = {0};
        // sent again every ~2 s until the app's login, which follows its registration, lets it through
        boolean stored = PadTestRunner.waitFor(() -> {
            // The packet goes out on the first poll and again on polls 15, 30 and so on. A packet
            // dropped before the app has logged in is therefore resent without sending one on
            // every poll.
            if (tick[0]++ % 15 == 0) {
                sender.sendPacket(notification(to, title));
            }
            // The wait only ends once the title is found in the push table.
            return stored(title);
        });
        // Disconnecting and destroying come before the assertions, so a failed wait still releases
        // the connection and the service.
        sender.disconnect();
        service.destroy();
        assertTrue(stored);
        // The new message must still count as unread, because no inbox has been opened in this
        // test.
        assertTrue(new MsgDao().getUnreadPushCount() > 0);
    }

    /** J6: a registration refused for a taken name (a tablet set up again) goes on to log in; one refused for another reason is not kept */
    @Test
    public void registrationRefusals() {
        PushClient client = new PushClient(RuntimeEnvironment.getApplication());
        LoginCallback callback = new LoginCallback(new LoginRunnable(client));
        // notification() is used here only as an IQ shell. The target and title do not matter,
        // because the callback looks only at the type and the error.
        IQ refusal = notification(null, "");
        refusal.setType(IQ.Type.ERROR);
        // no_acceptable is a refusal that is not a taken name, so the client has to stay logged
        // out.
        refusal.setError(new XMPPError(XMPPError.Condition.no_acceptable));
        callback.processPacket(refusal);
        assertTrue(!PushClient.isLoggedIn(client));
        // prosody names the condition without the old code 409
        refusal.setError(new XMPPError(-1, XMPPError.Type.CANCEL, "conflict", null, null));
        callback.processPacket(refusal);
        assertTrue(PushClient.isLoggedIn(client));
    }

    /** J5: the home screen's badge counts the unread messages; the message tab lists them and marks them read */
    @Test
    public void inboxListsMessagesAndMarksThemRead() {
        // Two unread messages are inserted, so the badge on the home screen should read 2.
        new MsgDao().insertPushMessage("刑法精讲班已更新");
        new MsgDao().insertPushMessage("模拟考试开放报名");
        MainActivity main = home();
        assertEquals("2", ((TextView) main.findViewById(R.id.mini_badge_text)).getText().toString());

        // The tab click starts the inbox under the key msg in MainActivity's local activity
        // manager, which is how the next line reaches it.
        main.findViewById(R.id.msg_tab).performClick();
        Activity inbox = main.getLocalActivityManager().getActivity("msg");
        // The sentence is split over three TextViews, so their texts are joined before comparing.
        assertEquals("共2条系统消息", text(inbox, R.id.txtMMsgPrefix) + text(inbox, R.id.txtMMsgCount) + text(inbox, R.id.txtMMsgSuffix));
        GridView grid = inbox.findViewById(R.id.gvMMsgView);
        assertEquals(2, grid.getAdapter().getCount());
        String titles = "";
        for (int i = 0; i < 2; i++) {
            // The row order is not asserted. Each row's text is appended, and the string is then
            // checked for both titles.
            titles += ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.contentTextView)).getText();
        }
        assertTrue(titles, titles.contains("刑法精讲班已更新") && titles.contains("模拟考试开放报名"));
        // Showing the list has marked every push message read.
        assertEquals(0, new MsgDao().getUnreadPushCount());
    }

    /** J5: an empty inbox says so */
    @Test
    public void emptyInboxSaysSo() {
        MainActivity main = home();
        // With nothing unread the badge is hidden, rather than showing 0.
        assertEquals(View.GONE, main.findViewById(R.id.mini_badge_text).getVisibility());
        main.findViewById(R.id.msg_tab).performClick();
        Activity inbox = main.getLocalActivityManager().getActivity("msg");
        assertEquals("没有系统消息", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(inbox, R.id.txtMMsgCount));
        // An empty inbox gets no adapter at all, so the test expects null rather than an adapter
        // with no rows.
        assertNull(((GridView) inbox.findViewById(R.id.gvMMsgView)).getAdapter());
    }

    /** J7: the course's courseware news are stored in msg_course; a visit shows the unread count, then marks them read */
    @Test
    public void courseNewsStoredAndMarkedRead() {
        ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
        // The school and course names on the application pick the news NewCourseActivity loads.
        // The school name is also the key that MsgDao queries with below.
        app.setSchoolName("1001");
        app.setCourseName("2013年刑法");
        NewCourseActivity news = Robolectric.buildActivity(NewCourseActivity.class).setup().get();
        // The news load asynchronously, and the grid's adapter is only set once they arrive.
        assertTrue(PadTestRunner.waitFor(() -> ((GridView) news.findViewById(R.id.course_grid)).getAdapter() != null));
        assertEquals(1, ((GridView) news.findViewById(R.id.course_grid)).getAdapter().getCount());
        // The first visit shows 1 unread item, and the next lines show it is then stored as read.
        assertEquals("1", text(news, R.id.count));
        assertEquals("4001", new MsgDao().getCourseMsgs("1001").get(0).getUid());
        assertEquals(0, new MsgDao().getUnreadCourseCount("1001"));

        // The second visit shows a count of 0. A list size of 1 proves that the same news item was
        // not stored twice.
        NewCourseActivity again = Robolectric.buildActivity(NewCourseActivity.class).setup().get();
        assertTrue(PadTestRunner.waitFor(() -> ((GridView) again.findViewById(R.id.course_grid)).getAdapter() != null));
        assertEquals("0", text(again, R.id.count));
        assertEquals(1, new MsgDao().getCourseMsgs("1001").size());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** the home screen as the app opens it */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns false when getPushMessages gives null. The DAO is queried twice, once for the null
     * check and once for the loop.
     */
    private static boolean stored(String title) {
        if (new MsgDao().getPushMessages() != null) {
            for (PushMessage m : new MsgDao().getPushMessages()) {
                if (title.equals(m.getTitle())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** the push server's sender, stood in for by a plain client with its own account */
    private static XMPPConnection sender() throws Exception {
        // Connects to port 5222 on the loopback host with security disabled. It then creates an
        // account with a random name and logs in under the resource console. The caller owns the
        // connection and must disconnect it.
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        String name = "sender" + new Random().nextInt(1000000);
        connection.getAccountManager().createAccount(name, "pw");
        connection.login(name, "pw", "console");
        return connection;
    }

    /**
     * Builds a SET IQ whose child element is a notification in the androidpn:iq:notification
     * namespace with the fixed id 1. The title is spliced into the XML exactly as given.
     */
    private static IQ notification(String to, String title) {
        IQ iq = new IQ() {
            @Override
            public String getChildElementXML() {
                return "<notification xmlns=\"androidpn:iq:notification\"><id>1</id><title>" + title
                        + "</title><message>请查看</message></notification>";
            }
        };
        iq.setType(IQ.Type.SET);
        iq.setTo(to);
        return iq;
    }
}
