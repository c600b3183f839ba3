/*
 * Builds the settings screen from the preferences XML. It fills the version entry with a fixed
 * version plus a build date. It wires a test-notification entry that starts NotificationService.
 * The feedback toast it shows depends on two j7.b_2 checks and on the autostart maker list.
 */
package cz.syritro.bcccz.android;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferencesActivity extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.preferences);

		// The date is formatted as yyyyMMdd, so the summary reads "<version label> 16.0 (<build
		// label> <eight digits>)".
		Date date = j7.a_2.a;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

		Preference dialogPreference = getPreferenceScreen()
				.findPreference("pref_version");
		dialogPreference.setSummary(getString(R.string.aboutDialogVersion) + " "
				+ "16.0"
				+ " (" + getString(R.string.aboutBuild) + " "
				+ dateFormat.format(date) + ")");

		String manufacturer = android.os.Build.MANUFACTURER;
		boolean isBlackberry = manufacturer.toLowerCase().contains("rim")
		                       || manufacturer.toLowerCase().contains("blackberry");

		// Both checks run once, at creation. The click listener reads these captured values rather
		// than checking again on each click.
		boolean isPushAvailable = j7.b_2.a(this);
		boolean isHuaweiDevice = j7.b_2.b(this);

		Preference testNotification = findPreference("pref_test_notification");

		testNotification.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// A test notification is requested only if at least one of the two checks passed;
				// otherwise only a failure toast is shown.
				if (isPushAvailable || isHuaweiDevice) {
					Intent serviceIntent = new Intent(getApplicationContext(), NotificationService.class);
					serviceIntent.putExtra("notification_type", "test");
					startService(serviceIntent);

					String toast;
					// On listed makers, the toast instead asks for autostart permission, with the
					// maker name formatted into the string resource.
					if (AutostartHelper.isAutostartRestrictedDevice()) {
						String format = getApplicationContext().getString(R.string.please_allow_autostart_of_application_to_receive_notification_after_restart);
						toast = String.format(format, android.os.Build.MANUFACTURER);
					} else {
						toast = getString(R.string.testNotificationToast);
					}
					Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.testNotificationToastFailed), Toast.LENGTH_LONG).show();
				}
				
				// Returning true marks the click as handled.
				return true;
			}
		});
	}
}
