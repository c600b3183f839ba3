package cz.syritro.bcccz.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

public class NewsfeedService extends Service {

    /**
     * "0" means no baseline yet: the first poll result is stored without notifying.
     */
    private String lastFeedValue = "0";
    private Timer timer = null;

    /**
     * Starts the poller for the boot and restart receivers. From API 26 a background start needs
     * startForegroundService, and onCreate calls startForeground in its API 26 branch.
     */
    static void start(Context context) {
        Intent intent = new Intent(context, NewsfeedService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // From API 26 start() uses startForegroundService, so this service runs in
        // the foreground under a quiet notification of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("bcccz_poller", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            startForeground(2, new Notification.Builder(this, "bcccz_poller")
                    .setSmallIcon(R.drawable.ic_notification_dog_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .build());
        }

        if (timer != null)
            timer.cancel();
        else
            timer = new Timer();

        // Runs immediately, then every 180*60*1000 = 10,800,000 ms, which is three hours.
        timer.scheduleAtFixedRate(new FeedPollTask(), 0, 180*60*1000);
    }

    class FeedPollTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread, so the fetch does not hold up the main thread.
            try {
                String newFeedValue = new NewsfeedMd5Task(getApplicationContext()).execute().get().toString();

                if (lastFeedValue.equals("0")) {
                    lastFeedValue = newFeedValue;
                }
                else {
                    // A poll result of "0" is ignored and the old value is kept for the
                    // next comparison.
                    if (!lastFeedValue.equals(newFeedValue) && !newFeedValue.equals("0")) {
                        lastFeedValue = newFeedValue;

                        Intent notificationService = new Intent(getApplicationContext(), NotificationService.class);
                        startService(notificationService);
                    }
                }
            }
            catch (InterruptedException e) {
                ErrorReporter.logException(e);
            }
            catch (ExecutionException e) {
                ErrorReporter.logException(e);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops this instance's polls; the restarted service polls with a timer of its own.
        timer.cancel();
        // Sends the restart action on destroy so a receiver can start the poller again.
        Intent broadcastIntent = new Intent("cz.syritro.bcccz.android.RestartService");
        sendBroadcast(broadcastIntent);
    }
}
