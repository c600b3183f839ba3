/*
 * Fetches, in the background, the first line of a remote newsfeed checksum file. It only does so
 * when network conditions allow. The result is "0" when the fetch is skipped or fails.
 */
package cz.syritro.bcccz.android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

class NewsfeedMd5Task extends AsyncTask<Object, Void, String> {
	private Context context;

	NewsfeedMd5Task(Context context) {
		this.context = context;
	}

	@Override
    protected String doInBackground(Object... params) {
		boolean releaseToken = false;
		// The fetch is allowed if the user has not asked for Wi-Fi only, or if the device is
		// currently on Wi-Fi.
		if (!MainActivity.isWifiPreferred(context) || MainActivity.isOnWifi(context)) {
			releaseToken = true;
		}

		if (releaseToken && MainActivity.isNetworkAvailable(context)) {
			try {     
				URL url = new URL("https://www.newsportal.example/app.newsfeed.md5.php");
				InputStream iStream = url.openStream();

				BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));
				try {
					// Only the first line is returned; an empty body counts as no answer, "0".
					String line = reader.readLine();
					return line != null ? line : "0";
				} finally {
					// Closing the reader also closes the wrapped URL stream.
					reader.close();
				}
			} catch (MalformedURLException e) {
				ErrorReporter.logException(e);
			} catch (IOException e) {
				ErrorReporter.logException(e);
			}  
		}
		// Reached when the fetch is skipped or throws. Callers therefore cannot tell these cases
		// apart from an empty body.
		return "0";
	}
}
