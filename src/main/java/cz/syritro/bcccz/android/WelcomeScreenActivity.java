/*
 * Shows a logo animation full-screen without an action bar. A background thread then opens
 * MainActivity after a fixed delay and closes this screen.
 */
package cz.syritro.bcccz.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomeScreenActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.welcomescreen);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		ImageView logoImage = findViewById(R.id.imageView);
		Animation welcomeScreenSr = AnimationUtils.loadAnimation(this, R.anim.welcomescreen_sr);
		logoImage.startAnimation(welcomeScreenSr);

		// Start a new thread to show the welcome screen for a fixed time period
		// until the main application starts.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// The wait is 2000 ms, which is about two seconds of splash before the main
					// screen opens.
					sleep(2000);
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(intent);
				} catch (InterruptedException e) {
					ErrorReporter.logException(e);
				} finally {
					// Done in finally so the splash always closes. If the sleep is interrupted,
					// MainActivity is not started and the screen simply ends.
					finish();
				}
			}
		};
		thread.start();
	}
}
