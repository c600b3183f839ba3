/*
 * Decides whether the device maker matches a fixed list of brands. For those brands,
 * PreferencesActivity asks the user to allow autostart. In debug builds, the maker name can also
 * be shown in a toast.
 */
package cz.syritro.bcccz.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class AutostartHelper extends androidx.fragment.app.c_2 {
    static void showDebugManufacturer(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isAutostartNotificationShown = sharedPreferences.getBoolean("autostartNotificationDisplayed", false);
        // The toast appears only in debug builds, so release builds show nothing here.
        if(DebugFlags.DEBUG) {
            Toast toast = Toast.makeText(context, "Debug - manufacturer: " + android.os.Build.MANUFACTURER, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    static boolean isAutostartRestrictedDevice() {
        boolean autostartDevice = false;
        try {
            String manufacturer = android.os.Build.MANUFACTURER;
            // Matching is case-insensitive and by substring, so a maker reported as "Xiaomi"
            // lowers to "xiaomi" and matches. Google devices match only when debugging.
            if(manufacturer.toLowerCase().contains("xiaomi") ||
               manufacturer.toLowerCase().contains("oppo") ||
               manufacturer.toLowerCase().contains("vivo") ||
               manufacturer.toLowerCase().contains("letv") ||
               manufacturer.toLowerCase().contains("honor") ||
               (manufacturer.toLowerCase().contains("google") && DebugFlags.DEBUG)
            ) {
                autostartDevice = true;
            }
        }
        catch (RuntimeException ex) {
            // A runtime failure is logged, and the method then returns false.
            ErrorReporter.logException(ex);
        }
        return autostartDevice;
    }
}
