/*
 * Passes the "message" data value of each push message to NotificationService as the
 * notification_type extra, and NotificationService picks its title from that value. From API 26
 * the service is started with startForegroundService, and before that with startService. A message
 * without that key starts nothing.
 */
package cz.syritro.bcccz.android;

import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseCloudMessagingService extends FirebaseMessagingService {

    @Override
    public void q(RemoteMessage message) {
        // the notification type is carried in the data payload under "message"
        String notificationType = message.z0().get("message");

        if (notificationType != null) {
            Intent notificationService = new Intent(getApplicationContext(), NotificationService.class);
            notificationService.putExtra("notification_type", notificationType);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(notificationService);
            } else {
                startService(notificationService);
            }
        }
    }
}
