/*
 * Checks that h_2 calls the given source on every get and throws a NullPointerException when the
 * package name is null.
 */
package d2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageNameProviderTest {
    @Test
    public void everyGetAsksTheProviderAndANullNameIsRefused() {
        Context app = RuntimeEnvironment.getApplication();
        Context unnamed = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return null;
            }
        };
        // A mutable list, since List.of is immutable. Each get removes and returns the next
        // context.
        List<Context> contexts = new ArrayList<>(List.of(app, unnamed));
        h_2 provider = h_2.a(() -> contexts.remove(0));

        assertEquals("cz.syritro.bcccz.android", provider.get());
        // The second get takes the context whose package name is null, and it throws with this
        // message.
        NullPointerException refused = assertThrows(NullPointerException.class, provider::get);
        assertEquals("Cannot return null from a non-@Nullable @Provides method", refused.getMessage());
        // Called directly with that context, h_2.c throws too.
        assertThrows(NullPointerException.class, () -> h_2.c(unnamed));
    }
}
