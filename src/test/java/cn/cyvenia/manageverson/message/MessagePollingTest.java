/*
 * Runs the background message poll under Robolectric against messages.json on the test server,
 * with its interval cut to one-second steps. startPolling starts RogueBackGroundService, takes the
 * RogueIntentService start it queues, and creates that poller. The tests then wait on the server's
 * per-user poll count and on the rows stored through DataManage. Results are checked in the stored
 * rows, the shadowed NotificationManager and the poller's SoundPool. stopPolling runs after every
 * test because the poll thread keeps running after its service.
 */
package cn.cyvenia.manageverson.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.NotificationData;
import cn.cyvenia.manageverson.service.RogueBackGroundService;
import cn.cyvenia.manageverson.service.RogueBackGroundService.RogueIntentService;
import cn.cyvenia.manageverson.sql.DataManage;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.mine.SystemInfoActivity;
import cn.cyvenia.manageverson.utils.DateUtils;

/** The background poll turns each pending message into a notification with its sound and an unread row. */
public class MessagePollingTest extends MessageTestCase {

    /** The poll thread outlives its service: send it to sleep for good so that it polls no later test's user. */
    @After
    public void stopPolling() {
        // The static interval is raised before interrupting, so a thread that wakes from the
        // interrupt waits on the large value instead of polling again at one-second steps.
        ReflectionHelpers.setStaticField(RogueBackGroundService.class, "intevertime", 1000000);
        // Poll threads are found by their stacks: a thread running code in any nested class of
        // RogueIntentService (class name prefix ending in $) is interrupted once, and break stops
        // at the first matching frame.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith(RogueIntentService.class.getName() + "$")) {
                    t.interrupt();
                    break;
                }
            }
        }
    }

    /** Starts polling as MainActivity does, at 1 s steps instead of 10. */
    private static RogueIntentService startPolling(boolean fromMain) {
        // Both the interval the server returns and the service's static field are set before the
        // service is created, so even the first poll runs at the short step.
        server.data("messages.json").getAsJsonObject().addProperty("intervalInfoTime", "1");
        ReflectionHelpers.setStaticField(RogueBackGroundService.class, "intevertime", 1);
        Application app = RuntimeEnvironment.getApplication();
        // fromMain takes the service intent that MainActivity's setup queued; otherwise one is
        // built by hand. Either way it must name RogueBackGroundService.
        Intent started = fromMain ? shadowOf(app).getNextStartedService()
                : new Intent(app, RogueBackGroundService.class);
        assertEquals(RogueBackGroundService.class.getName(), started.getComponent().getClassName());
        // Creating the outer service queues the start of RogueIntentService. That intent is taken
        // next to build the poller, and the poller is returned so tests can read its pool field.
        Robolectric.buildService(RogueBackGroundService.class, started).create();
        Intent poller = shadowOf(app).getNextStartedService();
        assertEquals(RogueIntentService.class.getName(), poller.getComponent().getClassName());
        return Robolectric.buildIntentService(RogueIntentService.class, poller).create().get();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Reads back through the same DataManage singleton the poll writes to, for one user and
     * message type.
     */
    private static List<NotificationData.DataBean> stored(String userid, String type) {
        return DataManage.getInstance(RuntimeEnvironment.getApplication()).getNotificationMessageReceive(userid, type, "0");
    }

    @Test
    public void pendingMessageNotifiesOnceAndOpensSystemInfo() {
        logIn("xmadmin", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        RogueIntentService poller = startPolling(true);

        // Waiting for two polls, not one, plus a stored row means at least one poll came after the
        // message arrived, so a duplicate would show. settle then lets pending work finish before
        // anything is counted.
        waitUntil(() -> polls("u2") >= 2 && !stored("u2", "入场通知").isEmpty());
        settle();

        List<NotificationData.DataBean> rows = stored("u2", "入场通知");
        // Exactly one row, still unclicked, and exactly one notification, despite the repeated
        // polls.
        assertEquals(1, rows.size());
        assertEquals("n2001", rows.get(0).id);
        assertEquals("0", rows.get(0).isclick);
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("新工人入场", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("钢筋班新入场工人3人", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The poller's private pool is read by reflection. This message's type played alarm_sound
        // and did not play msg.
        SoundPool pool = ReflectionHelpers.getField(poller, "pool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.alarm_sound));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.msg));

        // the user taps the notification
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Building SystemInfoActivity from the intent saved in the PendingIntent opens the kind
        // list, where row 2 is this type with the message's time and its unread marker.
        SystemInfoActivity info = Robolectric.buildActivity(SystemInfoActivity.class, tap).setup().get();
        View row = row(info, R.id.list_systeminfo, 2);
        assertTrue(texts(row), texts(row).startsWith("入场通知 | " + DateUtils.getTimebytimechuo(1765958400000L)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.isShowNew).getVisibility());
    }

    @Test
    public void eachTypeHasItsSoundAndEachMessageComesOnce() {
        logIn("admin", "123456");
        RogueIntentService poller = startPolling(false);

        // Three polls and one attendance row: by then both pending messages have arrived, and
        // later polls had the chance to add either of them twice.
        waitUntil(() -> polls("u1") >= 3 && stored("u1", "考勤消息").size() == 1);
        settle();

        assertEquals(1, stored("u1", "系统消息").size());
        assertEquals(1, stored("u1", "考勤消息").size());
        SoundPool pool = ReflectionHelpers.getField(poller, "pool");
        // One playback each of msg and phone and none of alarm_sound, so each of the two messages
        // sounded exactly once.
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.msg).size());
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.phone).size());
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.alarm_sound));
    }
}
