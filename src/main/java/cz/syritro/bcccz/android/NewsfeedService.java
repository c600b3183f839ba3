package cz.syritro.bcccz.android;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

public class NewsfeedService extends Service {

    /**
     * "0" means no baseline yet: the first poll result is stored without notifying.
     */
    private String lastFeedValue = "0";
    private Handler handler = new Handler();
    private Timer timer = null;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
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
            // The Handler was created with the service, so the poll body runs on the main thread,
            // not the timer thread.
            handler.post(new Runnable() {
                public void run() {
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
            });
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
        // Sends the restart action on destroy so a receiver can start the poller again.
        Intent broadcastIntent = new Intent("cz.syritro.bcccz.android.RestartService");
        sendBroadcast(broadcastIntent);
    }
}
