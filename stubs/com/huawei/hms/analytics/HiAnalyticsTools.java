// Stand-in for Huawei Analytics' tools (no HMS server here).
package com.huawei.hms.analytics;

import android.util.Log;

public class HiAnalyticsTools {
    public static void enableLog() {
        Log.i("HiAnalytics", "log enabled");
    }
}
