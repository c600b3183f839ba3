package cz.syritro.bcccz.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class RestartService extends BroadcastReceiver  {

	@Override
	public void onReceive(Context context, Intent intent) {
			// Any broadcast received here starts NewsfeedService; the intent's action is not
			// checked.
			// From API 26 a background start needs startForegroundService, and NewsfeedService
			// calls startForeground in its API 26 branch.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(new Intent(context, NewsfeedService.class));
			} else {
				context.startService(new Intent(context, NewsfeedService.class));
			}
	}
}
