/*
 * Starts the launcher activity named by the package's launch intent and waits for its hand-over.
 * It then starts MainActivity with the intent the launcher sent, and prints the launcher's class,
 * the title and the loaded page. It asserts nothing; the printed lines are the result.
 */
package cz.syritro.bcccz.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in Robolectric, outside the plain test run: mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is loaded by name, taken from the launch intent's component.
        Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Splash: " + splash.getClass().getSimpleName());

        // Gives the splash time to start the next activity.
        Thread.sleep(2500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WebView webView = main.findViewById(R.id.webview);
        System.out.println("Title: " + main.getActionBar().getTitle());
        System.out.println("Page: " + shadowOf(webView).getLastLoadedUrl());
    }
}
