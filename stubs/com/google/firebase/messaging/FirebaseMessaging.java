// Stand-in for Firebase Cloud Messaging's client (not reachable here): it keeps the topics the app
// subscribes to, where a test can read them.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * The subscribed topics.
     */
    public final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static FirebaseMessaging l() {
        return INSTANCE;
    }

    public void C(String topic) {
        topics.add(topic);
    }
}
