/*
 * Shows a local privacy policy page in a WebView with JavaScript and caching off. The asset page
 * is picked by the j7.b_2.b check.
 */
package cz.syritro.bcccz.android;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private void setupWebView() {
        WebView webView = new WebView(this);
        // The pages are bundled static assets, so they need no scripts and are always loaded
        // fresh.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        setContentView(R.layout.activity_privacy_policy);
        // This second call replaces the layout set just before, so the WebView is what the screen
        // shows.
        setContentView(webView);

        String url;
        if (j7.b_2.b(this)) {
            url = "file:///android_asset/privacy_policy_huawei.html";
        } else {
            url = "file:///android_asset/privacy_policy.html";
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWebView();
    }
}
