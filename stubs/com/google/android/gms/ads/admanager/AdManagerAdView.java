// Stand-in for Google Mobile Ads' AdManagerAdView (no ad network here): a view that takes an ad
// request and shows no ad.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdManagerAdView extends View {
    private i2.a_2 request;

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void e(i2.a_2 adRequest) {
        this.request = adRequest;
    }

    /**
     * The last request handed in, or null.
     */
    public i2.a_2 getRequest() {
        return request;
    }
}
