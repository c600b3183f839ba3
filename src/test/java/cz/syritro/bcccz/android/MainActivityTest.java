/*
 * Runs MainActivity under Robolectric with a simulated network. It checks which page the web view
 * loads, which message or toast appears when loading is not allowed, what each menu item opens,
 * and when an update prompt appears. setUp empties the NewsPortal folder before every test, so
 * files put by one test do not leak into the next. network is also used by NotificationsTest, and
 * finishTasks waits on the app's background work before dialogs are read.
 */
package cz.syritro.bcccz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of every page and link the app is expected to open.
     */
    private static final String SITE = "https://www.kennel.example";
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Deletes files from the prior test, so app-android.txt exists only when a test puts it.
        NewsPortal.reset();
    }

    /**
     * Sets the device's active network: connected, of the given type, or none for null.
     */
    static void network(Context context, Integer type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type clears the active network. Otherwise the active network is a connected one
        // of that type, such as TYPE_WIFI or TYPE_MOBILE.
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Waits for the background tasks started so far, then runs what they hand to the main thread.
     */
    private static void finishTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in order, so this count-down runs only after
        // every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Runs what those tasks posted to the main looper, such as AsyncTask results, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowWebView web(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    @Test
    public void resumeLoadsTheNewsfeedAndAsksForAnAd() {
        network(context, ConnectivityManager.TYPE_MOBILE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Default preferences and a mobile network load the newsfeed page at once.
        assertEquals(SITE + "/app.newsfeed.php", web(activity).getLastLoadedUrl());
        assertNotNull(((AdManagerAdView) activity.findViewById(R.id.adManagerAdView)).getRequest());
        assertEquals(context.getString(R.string.app_name_shortname), activity.getActionBar().getTitle());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutWifiOrNetworkTheMessageShowsAndPagesStay() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_use_wifi", true).commit();
        network(context, ConnectivityManager.TYPE_MOBILE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With Wi-Fi required and only mobile data, the web view gets the Wi-Fi-only message as
        // data instead of a URL.
        assertEquals(context.getString(R.string.errorMessageOnlyWifiWebView), web(activity).getLastLoadData().data);
        shadowOf(activity).clickMenuItem(R.id.calendar);
        assertEquals(context.getString(R.string.errorMessageOnlyWifiToast), ShadowToast.getTextOfLatestToast());
        // The menu item is refused with a toast and loads no page.
        assertNull(web(activity).getLastLoadedUrl());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_use_wifi", false).commit();
        // Without the Wi-Fi rule but with no network at all, the general error message and toast
        // appear instead.
        network(context, null);
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(context.getString(R.string.errorMessageWebView), web(activity).getLastLoadData().data);
        shadowOf(activity).clickMenuItem(R.id.bankaccount);
        assertEquals(context.getString(R.string.errorMessageToast), ShadowToast.getTextOfLatestToast());
        assertNull(web(activity).getLastLoadedUrl());

        network(context, ConnectivityManager.TYPE_WIFI);
        // The network is read again on each click, so the same activity loads the newsfeed once
        // Wi-Fi is up.
        shadowOf(activity).clickMenuItem(R.id.manual_update);
        assertEquals(SITE + "/app.newsfeed.php", web(activity).getLastLoadedUrl());
    }

    @Test
    public void menuLoadsPagesOpensLinksAndPreferences() {
        network(context, ConnectivityManager.TYPE_MOBILE);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // items and pages are paired by index.
        int[] items = {R.id.calendar, R.id.bankaccount, R.id.contacts, R.id.news};
        String[] pages = {"/app.calendar.php", "/app.bankaccount.php", "/app.contacts.html", "/app.newsfeed.php"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(SITE + pages[i], web(activity).getLastLoadedUrl());
        }
        shadowOf(activity).clickMenuItem(R.id.bankaccount);
        shadowOf(activity).clickMenuItem(R.id.manual_update);
        // manual_update reloads the current page, not the newsfeed.
        assertEquals(SITE + "/app.bankaccount.php", web(activity).getLastLoadedUrl());
        controller.pause().resume();
        // Pausing and resuming keeps the current page.
        assertEquals(SITE + "/app.bankaccount.php", web(activity).getLastLoadedUrl());

        network(context, null);
        // External links need no network. With none, the item still starts a VIEW intent for the
        // site's page.
        shadowOf(activity).clickMenuItem(R.id.websubmenu_klubovi_sampioni);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(SITE + "/?r=klubovy_sampion", browser.getDataString());

        // The preferences item starts PreferencesActivity.
        shadowOf(activity).clickMenuItem(R.id.preferences);
        assertEquals(PreferencesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updatePromptOnlyForANewerVersion() throws Exception {
        network(context, ConnectivityManager.TYPE_MOBILE);
        // The version file the activity reads. 32 brings the prompt and 31 does not, as asserted
        // below.
        NewsPortal.put("app-android.txt", "32\nchangelog\n");
        // The version answer comes late: the screen is up before it, and the prompt follows it.
        CountDownLatch late = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // Blocks the serial executor until late counts down, so any task queued on it afterwards
        // waits behind this one.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                late.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            answered.set(true);
        });
        Robolectric.setupActivity(MainActivity.class);
        // setupActivity returned while the blocking task still waits, so the activity does not
        // wait for the version answer.
        assertFalse(answered.get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        late.countDown();
        // Releases the blocker, then finishTasks waits for the queued check and runs what it
        // posts.
        finishTasks();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.newVersion), shadowOf(dialog).getTitle());
        TextView message = dialog.findViewById(android.R.id.message);
        // The message is a Spanned, and its first link is the APK download.
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), URLSpan.class);
        assertEquals(SITE + "/aplikace/kennel-android.apk", links[0].getURL());
        // LinkMovementMethod makes that link clickable inside the dialog.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);

        // An older number, a non-number and a missing file must each give no prompt. The failure
        // message names the case.
        for (String version : new String[] {"31", "novinka", null}) {
            // Clears the previous round's dialog, so the null check sees only this round.
            ShadowAlertDialog.reset();
            NewsPortal.reset();
            if (version != null) {
                NewsPortal.put("app-android.txt", version);
            }
            Robolectric.setupActivity(MainActivity.class);
            finishTasks();
            assertNull(version, ShadowAlertDialog.getLatestAlertDialog());
        }

        // Even a higher number gives no prompt once the Huawei services package is installed.
        NewsPortal.put("app-android.txt", "40");
        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        shadowOf(context.getPackageManager()).installPackage(hms);
        Robolectric.setupActivity(MainActivity.class);
        finishTasks();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
