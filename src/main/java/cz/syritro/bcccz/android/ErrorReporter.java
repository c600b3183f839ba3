/*
 * Sends caught exceptions either to a printed stack trace in debug builds or to Firebase
 * Crashlytics otherwise.
 */
package cz.syritro.bcccz.android;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ErrorReporter {
    static void logException(Exception ex) {
        if (DebugFlags.DEBUG) {
            ex.printStackTrace();
        } else {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
}
