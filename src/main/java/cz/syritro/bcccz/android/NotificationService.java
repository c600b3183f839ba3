/*
 * Posts one notification per start request, titled from the notification_type extra.
 * onStartCommand picks the title by substring and stores it in notificationTitle, which
 * showNotification then reads, so the title must be set before the notification is built. Tapping
 * the notification opens MainActivity, and sound, lights and vibration follow the user's
 * preferences. From API 26 the notification is posted on channel "bcccz" through startForeground.
 * Earlier versions post through NotificationManager and then stop the service.
 */
package cz.syritro.bcccz.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.k_2;

public class NotificationService extends Service {
    String notificationTitle;

    public void showNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This object only collects the defaults bits from the three preferences; it is never
        // posted itself.
        Notification notification = new Notification();

        // Each preference is false when unset. For example, with sound and vibration on, defaults
        // becomes DEFAULT_SOUND | DEFAULT_VIBRATE and lights stay off.
        if (sharedPreferences.getBoolean("pref_use_sound", false)) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (sharedPreferences.getBoolean("pref_use_light", false)) {
            notification.defaults |= Notification.DEFAULT_LIGHTS;
        }
        if (sharedPreferences.getBoolean("pref_use_vibration", false)) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "SKS";
            String description = "Sample Kennel Society";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel("bcccz", name, importance);
            channel.setDescription(description);

            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this, "bcccz")
                    .setSmallIcon(R.drawable.ic_notification_dog_icon)
                    .setContentTitle(notificationTitle)
                    .setContentText(getString(R.string.notificationText))
                    .setAutoCancel(true)
                    .setDefaults(notification.defaults)
                    .setOngoing(false);

            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT ));
            // Calling startForeground meets the Android requirement for services launched with
            // startForegroundService, which is how FirebaseCloudMessagingService starts this one
            // from API 26. stopForeground(false) then drops the foreground state but keeps the
            // notification shown.
            startForeground(1, builder.build());
            stopForeground(false);
        }
        else {
            k_2.e_2 builder = new k_2.e_2(this)
                    .v(R.drawable.ic_notification_dog_icon)
                    .k(notificationTitle)
                    .j(getString(R.string.notificationText))
                    .f(true)
                    .l(notification.defaults)
                    .s(false);

            builder.i(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            // Both branches use id 1, so a new notification replaces the one still shown instead
            // of stacking.
            notificationManager.notify(1, builder.b());

            this.stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // the newsfeed poller starts this service without any extras
        Object notificationExtra = intent.getExtras() != null ? intent.getExtras().get("notification_type") : null;
        String notificationType = notificationExtra != null ? notificationExtra.toString() : "";

        // The first substring match wins, so the order matters: a type such as "test_newsfeed2"
        // gets the test title. An empty type, as sent by the poller, and "calendar" without the 2
        // match nothing, so both get the unknown title.
        if (notificationType.contains("test")) {
            notificationTitle = getString(R.string.notificationTitleTest);
        }
        else if (notificationType.contains("newsfeed2")) {
            notificationTitle = getString(R.string.notificationTitleNewsfeed);
        }
        else if (notificationType.contains("calendar2")) {
            notificationTitle = getString(R.string.notificationTitleCalendar);
        }
        else if (notificationType.contains("debug")) {
            notificationTitle = "(debug) " + getString(R.string.notificationTitleNewsfeed);
        }
        else {
            notificationTitle = getString(R.string.notificationTitleUnknown);
        }

        showNotification();
        // The system does not recreate the service after killing it unless start requests are
        // still pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }
}
