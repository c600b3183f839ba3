// Stand-in for Huawei Push Kit's HmsMessaging (no HMS server here): a subscription finishes at
// once, and fails for an empty topic.
package com.huawei.hms.push;

import android.content.Context;

import y6.f_2;

public class HmsMessaging {
    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public f_2<Void> subscribe(String topic) {
        if (topic == null || topic.isEmpty()) {
            return new f_2<>(new IllegalArgumentException("topic is empty"));
        }
        return new f_2<>(null);
    }
}
