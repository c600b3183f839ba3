/*
 * Starts the newsfeed poller through NewsfeedService.start for each broadcast it receives, without
 * looking at the intent.
 */
package cz.syritro.bcccz.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NewsfeedService.start(context);
    }
}
