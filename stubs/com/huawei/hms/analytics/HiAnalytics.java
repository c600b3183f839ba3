// Stand-in for Huawei Analytics (no HMS server here): getInstance starts it and says so in the log.
package com.huawei.hms.analytics;

import android.content.Context;
import android.util.Log;

public class HiAnalytics {
    private HiAnalytics() {
    }

    public static HiAnalytics getInstance(Context context) {
        Log.i("HiAnalytics", "started for " + context.getPackageName());
        return new HiAnalytics();
    }
}
