/*
 * Checks which push setup MainActivity performs depending on installed packages, and what
 * PreferencesActivity shows and does for the version, the test notification and the privacy
 * policy. Installed packages and the Build manufacturer are faked through Robolectric shadows.
 * setUp empties NewsPortal and the Firebase topic set, so every test starts with nothing
 * subscribed.
 */
package cz.syritro.bcccz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.Preference;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class PushAndPreferencesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        NewsPortal.reset();
        FirebaseMessaging.l().topics.clear();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Makes getPackageInfo succeed for this name. Only the name is set.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Polls the ContentValues log up to 100 times, 20 ms apart, about 2 seconds in all, since
     * these lines can come after setupActivity returns. Returns false if no line begins with
     * message.
     */
    private boolean logged(String message) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (ShadowLog.getLogsForTag("ContentValues").stream().anyMatch(log -> log.msg.startsWith(message))) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void googleDevicesSubscribeTheFirebaseTopic() {
        install("com.google.android.gms");
        install("com.huawei.hwid");
        Robolectric.setupActivity(MainActivity.class);
        // With both packages present, only the Firebase topic newsfeed2 is subscribed.
        assertEquals("[newsfeed2]", FirebaseMessaging.l().topics.toString());
    }

    @Test
    public void huaweiDevicesAskForATokenAndSubscribeTheHmsTopic() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        // With neither package, no token is asked for, no topic is subscribed and no HiAnalytics
        // logs are written.
        assertFalse(logged("getToken()"));
        assertTrue(FirebaseMessaging.l().topics.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("HiAnalytics").isEmpty());

        install("com.huawei.hwid");
        Robolectric.setupActivity(MainActivity.class);
        // With Huawei services, a token is logged, the subscription completes and HiAnalytics logs
        // appear, while no Firebase topic is used.
        assertTrue(logged("getToken() token: "));
        assertTrue(logged("Subscribe complete"));
        assertFalse(ShadowLog.getLogsForTag("HiAnalytics").isEmpty());
        assertTrue(FirebaseMessaging.l().topics.isEmpty());
    }

    @Test
    public void preferencesShowTheVersionAndSendATestNotification() {
        PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
        // The summary's build part is the build date formatted as yyyyMMdd.
        String build = new SimpleDateFormat("yyyyMMdd").format(j7.a_2.a);
        assertEquals(app.getString(R.string.aboutDialogVersion) + " 16.0 (" + app.getString(R.string.aboutBuild)
                + " " + build + ")", activity.findPreference("pref_version").getSummary());
        click(activity);
        // Without Google services the test notification fails with a toast and starts nothing.
        assertEquals(app.getString(R.string.testNotificationToastFailed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        install("com.google.android.gms");
        // Google services with a Google manufacturer start NotificationService with type test.
        ShadowBuild.setManufacturer("Google");
        click(Robolectric.setupActivity(PreferencesActivity.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals("test", started.getStringExtra("notification_type"));
        assertEquals(app.getString(R.string.testNotificationToast), ShadowToast.getTextOfLatestToast());

        ShadowBuild.setManufacturer("Xiaomi");
        click(Robolectric.setupActivity(PreferencesActivity.class));
        // Other manufacturers get a toast that names the manufacturer.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Xiaomi"));
    }

    private static void click(PreferencesActivity activity) {
        Preference test = activity.findPreference("pref_test_notification");
        // Calls the click listener directly, as a tap would.
        test.getOnPreferenceClickListener().onPreferenceClick(test);
    }

    @Test
    public void privacyPolicyOpensFromPreferencesWithTheDevicesPage() {
        PreferencesActivity preferences = Robolectric.setupActivity(PreferencesActivity.class);
        Intent intent = preferences.findPreference("pref_privacy_policy").getIntent();
        // The preference's intent resolves to PrivacyPolicyActivity.
        assertEquals(PrivacyPolicyActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        // The first round has no Huawei package. Installing it at the end of each round makes the
        // second round load the Huawei page.
        String[] pages = {"privacy_policy.html", "privacy_policy_huawei.html"};
        for (String page : pages) {
            PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The web view is the content view's first child.
            assertEquals("file:///android_asset/" + page,
                    shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
            install("com.huawei.hwid");
        }
    }
}
