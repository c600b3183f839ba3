/*
 * Shows site pages in a WebView and routes the options menu either to in-app pages, which first
 * pass a Wi-Fi preference check and a connectivity check, or to the external browser. onCreate
 * shows an error page when those checks fail, may show an expiry dialog, and sets up push. When
 * j7.b_2.a returns true, topic names go to FirebaseMessaging; otherwise, when j7.b_2.b returns
 * true, HMS analytics starts and a token is fetched on a background thread before topics are
 * subscribed. onResume reloads currentUrl under the same checks and, when j7.b_2.b is false,
 * offers a download link once a fetched version number exceeds 31. currentUrl is the state these
 * paths share: menu items replace it only after their checks pass, while onResume and the manual
 * update item reload it as it is.
 */
package cz.syritro.bcccz.android;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import y6.f_2;

public class MainActivity extends AppCompatActivity {

    private AdManagerAdView adView;
    /**
     * Starts at the newsfeed page, so the first onResume loads it. A menu item whose checks fail
     * leaves the previous value in place.
     */
    private String currentUrl = "https://www.kennel.example/app.newsfeed.php";

    /**
     * Reads the pref_use_wifi setting, which is false when it has never been stored.
     */
    static boolean isWifiPreferred(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("pref_use_wifi", false);
    }

    /**
     * Returns false when the connectivity service is missing, when there is no active network, or
     * when the active network is not connected.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }

        return false;
    }

    /**
     * Accepts only what Integer.parseInt accepts. "31" and "-5" pass, while "abc", "null", " 31"
     * with a leading space, and "99999999999", which overflows int, all return false.
     */
    private static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
        }
        catch (NumberFormatException | ParseException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Looks only at the type of the active network, not at whether it is connected. With no active
     * network the result is false, so a user who prefers Wi-Fi and has no network fails this test
     * first.
     */
    static boolean isOnWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }

        return false;
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it; no network check is made here.
     */
    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    // subscribe to the push topic once the token is known
    private void sendTokenToServer(String token) {
        Log.i("ContentValues", "Sending token to server. token:" + token);

        // Debug builds subscribe only to debug here, whereas the Firebase path in onCreate adds
        // debug on top of newsfeed2. The token itself is only logged. This runs on the thread
        // started by fetchPushToken.
        if (DebugFlags.DEBUG) {
            subscribeToTopic("debug");
        }
        else {
            subscribeToTopic("newsfeed2");
        }
    }

    private void showToast(CharSequence text) {
        Context context = getApplicationContext();
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    // show app obsolete dialog
    private void checkAppExpiry(int year, int month, int day) {
        Calendar expirationDate = Calendar.getInstance();
        expirationDate.set(year, month, day);
        Calendar todayDate = Calendar.getInstance();

        // Both calendars carry the current clock time, so the test compares moments rather than
        // days. On the given day itself, todayDate is made a moment later and normally compares
        // greater, so the dialog already shows; on earlier days nothing happens. Tapping OK
        // finishes the activity.
        if (todayDate.compareTo(expirationDate) == 1) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(getString(R.string.obsoleteApplication));
            dialog.setMessage(getString(R.string.obsoleteApplicationText));
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Calls setContentView on every load, so each call builds a fresh WebView and ad view from the
     * layout and makes a new ad request. JavaScript and the app cache are off, and LOAD_NO_CACHE
     * makes the WebView fetch every page from the network.
     */
    private void loadPage(String url) {
        setContentView(R.layout.activity_main);
        WebView myWebView = this.findViewById(R.id.webview);

        myWebView.getSettings().setJavaScriptEnabled(false);
        myWebView.getSettings().setAppCacheEnabled(false);
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        adView = this.findViewById(R.id.adManagerAdView);

        i2.a_2 adRequest = new i2.a_2.a_3().c();
        adView.e(adRequest);

        // The two error strings are treated as HTML text, not as URLs. When onCreate passes one of
        // them, it is shown with loadData; any other string is loaded as a URL.
        if (url.equals(getString(R.string.errorMessageWebView)) || url.equals(getString(R.string.errorMessageOnlyWifiWebView))) {
            myWebView.loadData(url, "text/html; charset=utf-8", "UTF-8");
        }
        else {
            myWebView.loadUrl(url);
        }
    }

    /**
     * Exceptions thrown while starting the subscription are caught and logged. The outcome arrives
     * later in onComplete, where task.k() being true selects the success log; otherwise the
     * message of task.g() is logged. Nothing is shown to the user either way.
     */
    public void subscribeToTopic(final String topic) {
        try {
            HmsMessaging.getInstance(this).subscribe(topic).b(new y6.c_2<Void>() {
                @Override
                public void onComplete(f_2<Void> task) {
                    if (task.k()) {
                        Log.i("ContentValues", "Subscribe complete");
                    }
                    else {
                        Log.e("ContentValues", "Subscribe failed: ret=" + task.g().getMessage());
                    }
                }
            });
        }
        catch (Exception e) {
            Log.e("ContentValues","Subscribe failed: exception=" + e.getMessage());
        }
    }

    /**
     * Runs the token lookup on a new thread, so sendTokenToServer and subscribeToTopic also run on
     * that thread. Only ApiException is caught and logged.
     */
    private void fetchPushToken() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = m6.a_2.d(MainActivity.this).b("client/app_id");
                    String token = HmsInstanceId.getInstance(MainActivity.this).getToken(appId, "HCM");
                    Log.i("ContentValues", "getToken() token: " + token);
                    sendTokenToServer(token);
                } catch (ApiException e) {
                    Log.e("ContentValues", "getToken() failure: " + e.getMessage());
                }
            }
        }.start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // This runs before onCreate, so the registration is in place by the time fetchPushToken
        // asks m6.a_2 for client/app_id. The override opens agconnect-services.json from the app's
        // assets and returns null when the asset cannot be opened.
        m6.a_2.d(newBase).f(new m6.b_2(newBase) {
            @Override
            public InputStream b(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                }
                catch (IOException e) {
                    return null;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().s(false);
        getSupportActionBar().t(false);
        getSupportActionBar().v(false);

        getSupportActionBar().u(true);
        getSupportActionBar().x(R.string.app_name_shortname);

        // With readAgain set to false, the defaults from R.xml.preferences are written only on
        // first run. User changes therefore survive, and later reads such as pref_use_wifi find
        // stored values.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        checkAppExpiry(2099, 01, 01);

        // The Wi-Fi test comes first, so a user who prefers Wi-Fi but is on mobile data gets the
        // Wi-Fi-only page rather than the offline one. When both tests pass, nothing loads here;
        // onResume, which follows, loads currentUrl.
        if (isWifiPreferred(getApplicationContext()) && !isOnWifi(getApplicationContext())) {
            loadPage(getString(R.string.errorMessageOnlyWifiWebView));
        }
        else if (!isNetworkAvailable(getApplicationContext())) {
            loadPage(getString(R.string.errorMessageWebView));
        }

        // The two push paths are exclusive. If j7.b_2.a is true, the Firebase path runs with topic
        // newsfeed2, plus debug in debug builds. The HMS path runs only when that is false and
        // j7.b_2.b is true. If both are false, no push setup happens.
        if (j7.b_2.a(this)) {
            FirebaseMessaging.l().C("newsfeed2");

            if (DebugFlags.DEBUG) {
                FirebaseMessaging.l().C("debug");
            }
        }
        else if (j7.b_2.b(this)) {
            HiAnalyticsTools.enableLog();
            HiAnalytics.getInstance(this);

            fetchPushToken();
        }

        AutostartHelper.showDebugManufacturer(this);

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Reports background restriction only in debug builds on API 28 and above, where
        // isBackgroundRestricted exists.
        if (DebugFlags.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("TEST", "onCreate: activityManager.isBackgroundRestricted() = " + activityManager.isBackgroundRestricted());
            showToast("onCreate: activityManager.isBackgroundRestricted() = " + activityManager.isBackgroundRestricted());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return(super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true to consume the click, and unknown ids go to super. The four
        // in-app pages follow one pattern: the Wi-Fi preference is checked first, then
        // connectivity. Each failure shows its own toast, and currentUrl is replaced only on
        // success.
        switch (item.getItemId()) {
            case R.id.preferences:
                startActivityForResult(new Intent().setClass(this, PreferencesActivity.class), 0);
                return true;

            case R.id.news:
                if (isWifiPreferred(getApplicationContext()) && !isOnWifi(getApplicationContext())) {
                    showToast(getString(R.string.errorMessageOnlyWifiToast));
                }
                else if (isNetworkAvailable(getApplicationContext())) {
                    currentUrl = "https://www.kennel.example/app.newsfeed.php";
                    loadPage(currentUrl);
                }
                else {
                    showToast(getString(R.string.errorMessageToast));
                }
                return true;

            case R.id.calendar:
                if (isWifiPreferred(getApplicationContext()) && !isOnWifi(getApplicationContext())) {
                    showToast(getString(R.string.errorMessageOnlyWifiToast));
                }
                else if (isNetworkAvailable(getApplicationContext())) {
                    currentUrl = "https://www.kennel.example/app.calendar.php";
                    loadPage(currentUrl);
                }
                else {
                    showToast(getString(R.string.errorMessageToast));
                }
                return true;

            case R.id.bankaccount:
                if (isWifiPreferred(getApplicationContext()) && !isOnWifi(getApplicationContext())) {
                    showToast(getString(R.string.errorMessageOnlyWifiToast));
                }
                else if (isNetworkAvailable(getApplicationContext())) {
                    currentUrl = "https://www.kennel.example/app.bankaccount.php";
                    loadPage(currentUrl);
                }
                else {
                    showToast(getString(R.string.errorMessageToast));
                }
                return true;

            case R.id.contacts:
                if (isWifiPreferred(getApplicationContext()) && !isOnWifi(getApplicationContext())) {
                    showToast(getString(R.string.errorMessageOnlyWifiToast));
                }
                else if (isNetworkAvailable(getApplicationContext())) {
                    currentUrl = "https://www.kennel.example/app.contacts.html";
                    loadPage(currentUrl);
                }
                else {
                    showToast(getString(R.string.errorMessageToast));
                }
                return true;

            // Reloads currentUrl without changing it, under the same checks as the page items.
            case R.id.manual_update:
                if (isWifiPreferred(getApplicationContext()) && !isOnWifi(getApplicationContext())) {
                    showToast(getString(R.string.errorMessageOnlyWifiToast));
                }
                else if (isNetworkAvailable(getApplicationContext())) {
                    loadPage(currentUrl);
                }
                else {
                    showToast(getString(R.string.errorMessageToast));
                }
                return true;

            // The website items open the external browser without any Wi-Fi or connectivity check.
            case R.id.websubmenu_homepage:
                openInBrowser("https://www.kennel.example");
                return true;

            case R.id.websubmenu_novinky:
                openInBrowser("https://www.kennel.example/?r=novinky");
                return true;

            case R.id.websubmenu_o_plemeni:
                openInBrowser("https://www.kennel.example/?r=oplemeni");
                return true;

            case R.id.websubmenu_chov:
                openInBrowser("https://www.kennel.example/?r=chov");
                return true;

            case R.id.websubmenu_akce:
                openInBrowser("https://www.kennel.example/?r=akce");
                return true;

            case R.id.websubmenu_inzerce:
                openInBrowser("https://www.kennel.example/?r=inzerce");
                return true;

            case R.id.websubmenu_fotogalerie:
                openInBrowser("https://www.kennel.example/?r=fotogalerie");
                return true;

            case R.id.websubmenu_klub:
                openInBrowser("https://www.kennel.example/?r=klub");
                return true;

            case R.id.websubmenu_klubovi_sampioni:
                openInBrowser("https://www.kennel.example/?r=klubovy_sampion");
                return true;

            case R.id.websubmenu_klubove_predmety:
                openInBrowser("https://www.kennel.example/?r=klubove_predmety");
                return true;

            case R.id.websubmenu_kontakty:
                openInBrowser("https://www.kennel.example/?r=kontakty");
                return true;

            case R.id.websubmenu_odkazy:
                openInBrowser("https://www.kennel.example/?r=odkazy");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses the same condition as the menu items, written as its negation: load when Wi-Fi is
        // not required or is present, and a network is connected. When the condition fails, the
        // screen keeps whatever onCreate or an earlier load put there. Because loadPage resets the
        // layout, each resume reloads the page from scratch.
        if ((!isWifiPreferred(getApplicationContext()) || isOnWifi(getApplicationContext())) && isNetworkAvailable(getApplicationContext())) {
            loadPage(currentUrl);

            // show app update dialog
            if (!j7.b_2.b(this)) {
                // The version text is fetched in the background, and the prompt is decided when it
                // arrives, so a slow version server does not hold up the screen.
                new VersionTextTask() {
                    @Override
                    protected void onPostExecute(String versionText) {
                        // This is a fixed threshold; the prompt appears only when the fetched
                        // number is above it.
                        Integer compareVersionNumber = 31;

                        // A failed fetch gives null, and "" + null gives "null".
                        String myAppVersionText = "" + versionText;

                        // Any text that isNumeric rejects becomes 0 and never prompts. For
                        // example, "abc" gives 0, while "35" gives 35 and prompts.
                        Integer myAppVersionNumber = isNumeric(myAppVersionText) ? Integer.parseInt(myAppVersionText) : 0;

                        // Strictly greater: a server value of 31 shows nothing, 32 shows the prompt.
                        // A screen closed meanwhile gets no dialog.
                        if (myAppVersionNumber > compareVersionNumber && !isFinishing()) {
                            AlertDialog alert = new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(getString(R.string.newVersion))
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setMessage(Html.fromHtml("<a href=\"https://www.kennel.example/aplikace/kennel-android.apk\">" + getString(R.string.download) + "</a>"))
                                    .show();

                            // The message view exists only after show() has run.
                            // LinkMovementMethod makes the anchor built by Html.fromHtml respond
                            // to taps.
                            TextView showLinkText = alert.findViewById(android.R.id.message);
                            showLinkText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }.execute();
            }
        }
    }
}
