/*
 * Checks the app's background notification path under Robolectric. NotificationService posts a
 * notification per type, and NewsfeedService polls app.newsfeed.md5.php through NewsPortal,
 * starting NotificationService only on a change. NewsfeedMd5Task answers "0" when it may not or
 * cannot fetch, the poller restarts on boot and on destroy, and FirebaseCloudMessagingService
 * passes the push message on. Timer-driven steps run on the service's own timer thread through
 * onTimer, and started services are read from the application shadow.
 */
package cz.syritro.bcccz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static cz.syritro.bcccz.android.MainActivityTest.network;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Empties the served folder, so each test puts the md5 answer it needs.
        NewsPortal.reset();
    }

    private Intent nextService() {
        // Idles the main looper first, since starts posted there are recorded only once they run.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void notificationServicePostsTheTitleForItsType() {
        // Sound and vibration are on, so every case expects both defaults.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_use_sound", true).putBoolean("pref_use_vibration", true).commit();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String newsfeed = app.getString(R.string.notificationTitleNewsfeed);
        // Pairs of notification_type and expected title. debug prefixes the newsfeed title, and a
        // missing type gives the unknown title.
        String[][] cases = {{"test", app.getString(R.string.notificationTitleTest)}, {"newsfeed2", newsfeed},
                {"calendar2", app.getString(R.string.notificationTitleCalendar)}, {"debug", "(debug) " + newsfeed},
                {null, app.getString(R.string.notificationTitleUnknown)}};
        for (String[] c : cases) {
            Intent intent = new Intent(app, NotificationService.class);
            if (c[0] != null) {
                intent.putExtra("notification_type", c[0]);
            }
            // A fresh service for each case. Each posts with id 1, so getNotification(1) reads
            // this case's notification.
            Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
            Notification notification = shadowOf(manager).getNotification(1);
            assertEquals(c[1], notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(app.getString(R.string.notificationText), notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals("bcccz", notification.getChannelId());
            assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification.defaults);
            // Tapping the notification opens MainActivity.
            assertEquals(MainActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    /**
     * Runs the task (none: only waits) on the service's own timer thread, after what the timer
     * already runs, and waits until it is done.
     */
    private static void onTimer(NewsfeedService service, Runnable task) throws Exception {
        // timer is private, so it is read by reflection.
        Field timer = NewsfeedService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        CountDownLatch done = new CountDownLatch(1);
        ((Timer) timer.get(service)).schedule(new TimerTask() {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
                done.countDown();
            }
        }, 10);
        // Fails if the timer thread does not reach the task within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void pollerNotifiesOnlyOfAChangedNewsfeed() throws Exception {
        network(app, ConnectivityManager.TYPE_MOBILE);
        // The answer present when the service starts, with a trailing newline.
        NewsPortal.put("app.newsfeed.md5.php", "aaa\n");
        NewsfeedService service = Robolectric.buildService(NewsfeedService.class).create().get();
        // Waits out the work the timer does first, which starts no notification.
        onTimer(service, null);
        assertNull(shadowOf(app).getNextStartedService());

        // The polls finish on the timer thread, with the main thread left idle.
        String[] answers = {"aaa", "0", "", "bbb", "bbb"};
        // A repeat of aaa, "0" and an empty answer do not notify. The first bbb notifies and the
        // second does not.
        boolean[] notifies = {false, false, false, true, false};
        for (int i = 0; i < answers.length; i++) {
            NewsPortal.put("app.newsfeed.md5.php", answers[i]);
            // Each poll runs a new FeedPollTask on the timer thread, as the timer itself would.
            onTimer(service, service.new FeedPollTask());
            Intent started = shadowOf(app).getNextStartedService();
            // The failure message names the answer.
            assertEquals(answers[i], notifies[i], started != null);
            if (started != null) {
                assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void newsfeedTaskAnswersZeroWhenItMayNotOrCannotFetch() throws Exception {
        NewsPortal.put("app.newsfeed.md5.php", "ccc");
        // Wi-Fi is required while the network is mobile, so there is no fetch and the answer is
        // "0".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_use_wifi", true).commit();
        network(app, ConnectivityManager.TYPE_MOBILE);
        assertEquals("0", new NewsfeedMd5Task(app).execute().get());
        network(app, ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi the file's text comes back unchanged.
        assertEquals("ccc", new NewsfeedMd5Task(app).execute().get());

        network(app, null);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_use_wifi", false).commit();
        // With no network at all the answer is also "0", even without the Wi-Fi rule.
        assertEquals("0", new NewsfeedMd5Task(app).execute().get());

        // The file is now gone, so the fetch fails.
        NewsPortal.reset();
        network(app, ConnectivityManager.TYPE_MOBILE);
        // Cleared so that index 0 is this failure's log entry.
        ShadowLog.clear();
        assertEquals("0", new NewsfeedMd5Task(app).execute().get());
        // The failure is logged under FirebaseCrashlytics with the missing-file exception, and the
        // task still answers "0".
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).throwable instanceof java.io.FileNotFoundException);
    }

    @Test
    public void bootStartsThePollerAndItsEndRestartsIt() {
        // The boot broadcast starts the poller.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(NewsfeedService.class.getName(), nextService().getComponent().getClassName());

        ServiceController<NewsfeedService> poller = Robolectric.buildService(NewsfeedService.class).create();
        // The poller runs in the foreground, with the app name as its notification title.
        assertEquals(app.getString(R.string.app_name), shadowOf(poller.get()).getLastForegroundNotification()
                .extras.getString(Notification.EXTRA_TITLE));
        poller.destroy();
        // Destroying the poller starts it again.
        assertEquals(NewsfeedService.class.getName(), nextService().getComponent().getClassName());
        // The destroyed poller's timer runs nothing more.
        assertThrows(IllegalStateException.class, () -> onTimer(poller.get(), null));
    }

    @Test
    public void pushMessageStartsTheNotificationOfItsType() {
        // The message extra's value becomes notification_type.
        Intent push = new Intent(app, FirebaseCloudMessagingService.class).putExtra("message", "calendar2");
        Robolectric.buildService(FirebaseCloudMessagingService.class, push).create().startCommand(0, 1);
        Intent started = nextService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals("calendar2", started.getStringExtra("notification_type"));

        push = new Intent(app, FirebaseCloudMessagingService.class).putExtra("other", "calendar2");
        Robolectric.buildService(FirebaseCloudMessagingService.class, push).create().startCommand(0, 1);
        // Without a message extra nothing is started.
        assertNull(nextService());
    }
}
