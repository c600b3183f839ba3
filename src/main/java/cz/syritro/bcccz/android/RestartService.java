/*
 * Starts NewsfeedService on every broadcast it receives, whatever the intent's action.
 */
package cz.syritro.bcccz.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RestartService extends BroadcastReceiver  {

	@Override
	public void onReceive(Context context, Intent intent) {
			NewsfeedService.start(context);
	}
}
