// Stand-in for AndroidX Core's NotificationCompat (not reachable here): its builder, under the
// short names the app calls, over the platform's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Builds a platform Notification through chained calls: each setter of e_2 hands its value to the
 * wrapped Notification.Builder and returns e_2, and b builds the result.
 */
public class k_2 {
    public static class e_2 {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public e_2(Context context) {
            builder = new Notification.Builder(context);
        }

        public e_2 v(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public e_2 k(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public e_2 j(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public e_2 f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        @SuppressWarnings("deprecation")
        public e_2 l(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public e_2 s(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public e_2 i(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }
}
