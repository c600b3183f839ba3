/*
 * Checks that WelcomeScreenActivity starts MainActivity and then finishes itself.
 */
package cz.syritro.bcccz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenActivityTest {
    @Test
    public void splashHandsOverToMainActivityAndFinishes() throws Exception {
        WelcomeScreenActivity activity = Robolectric.setupActivity(WelcomeScreenActivity.class);

        Intent started = null;
        // Polls up to 50 times, 100 ms apart, about 5 seconds in all, since the hand-over comes
        // after a delay.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Finishing may come after the start, so it is polled for up to about 1 second.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
    }
}
