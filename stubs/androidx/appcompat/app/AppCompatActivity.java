// Stand-in for AndroidX AppCompat's AppCompatActivity (not reachable here): a platform Activity
// whose support action bar is a wrapper over the platform one.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    /**
     * Null when the theme gives no platform action bar.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
