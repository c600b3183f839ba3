/*
 * Reads, in the background, the first line of a remote text file and returns it as the task
 * result.
 */
package cz.syritro.bcccz.android;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

class VersionTextTask extends AsyncTask<Object, Void, String> {
	@Override
    protected String doInBackground(Object... params) {
        String text = null;
		try {     
			URL url = new URL("https://www.newsportal.example/app-android.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));

			try {
				text = reader.readLine();
			} finally {
				reader.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		// Stays null when the URL or connection fails, or when the body is empty; callers must
		// handle null.
		return text;
	}
}
