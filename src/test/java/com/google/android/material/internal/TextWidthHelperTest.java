/*
 * Drives i_2 through a recording callback and a t4.d_2 subclass, both appending to one shared
 * calls list whose exact order the tests assert. The first test checks that f keeps its first
 * result until i(true), and which calls h and j make and in what order. The second checks that a
 * callback no longer strongly reachable is skipped.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextWidthHelperTest {
    /**
     * Shared by the callback and Appearance. Comparing the whole list makes any missing, extra or
     * reordered call fail.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Returned by getState and compared by identity in Appearance.n, so "n pressed" proves the
     * paint got this very array.
     */
    private final int[] pressed = {android.R.attr.state_pressed};

    private final i_2.b_2 callback = new i_2.b_2() {
        @Override
        public void a() {
            calls.add("a");
        }

        @Override
        public int[] getState() {
            return pressed;
        }

        @Override
        public boolean onStateChange(int[] state) {
            calls.add("state");
            return false;
        }
    };

    /** Records the paint's drawable state when n runs. */
    private class Appearance extends t4.d_2 {
        Appearance(float size) {
            // Maps the pressed state to red and any other state to blue, so the red color asserted
            // later shows the pressed state was applied.
            super(size, new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}},
                    new int[] {Color.RED, Color.BLUE}), Typeface.DEFAULT_BOLD);
        }

        @Override
        public void o(Context context, TextPaint paint, t4.f_2 fontCallback) {
            calls.add("o");
            super.o(context, paint, fontCallback);
        }

        @Override
        public void n(Context context, TextPaint paint, t4.f_2 fontCallback) {
            // Compares with == rather than by content, so only the same array object counts as
            // pressed.
            calls.add("n" + (paint.drawableState == pressed ? " pressed" : ""));
            super.n(context, paint, fontCallback);
        }
    }

    @Test
    public void widthIsKeptUntilMarkedDirtyAndAppearanceChangesTellTheCallback() {
        Context context = RuntimeEnvironment.getApplication();
        i_2 helper = new i_2(callback);
        float width = helper.f("Klub");
        // Longer text gives the same result, so the first value is kept.
        assertEquals(width, helper.f("Klub chovatelů"), 0f);
        helper.i(true);
        // After i(true) the next call measures again, and the longer text now gives a different
        // value.
        assertNotEquals(width, helper.f("Klub chovatelů"), 0f);

        Appearance appearance = new Appearance(60f);
        helper.h(appearance, context);
        // Order matters: o first, then n with the pressed state already on the paint, then the
        // callback's a, then onStateChange.
        assertEquals(List.of("o", "n pressed", "a", "state"), calls);
        assertEquals(60f, helper.e().getTextSize(), 0f);
        assertEquals(Color.RED, helper.e().getColor());
        // Equal to the first value, not the one kept for the longer text, so h made the next call
        // measure again.
        assertEquals(width, helper.f("Klub"), 0f);

        calls.clear();
        helper.h(appearance, context);
        // Setting the same appearance again calls nothing.
        assertEquals(List.of(), calls);
        helper.j(context);
        // j reapplies only n, without telling the callback.
        assertEquals(List.of("n pressed"), calls);
        helper.h(null, context);
        // Clearing with null runs neither o nor n but still tells the callback. The n entry here
        // is j's.
        assertEquals(List.of("n pressed", "a", "state"), calls);
        assertNull(helper.d());
    }

    @Test
    public void aCallbackThatIsGoneIsSkipped() {
        i_2.b_2 dropped = new i_2.b_2() {
            @Override
            public void a() {
                throw new AssertionError("a");
            }

            @Override
            public int[] getState() {
                throw new AssertionError("getState");
            }

            @Override
            public boolean onStateChange(int[] state) {
                throw new AssertionError("onStateChange");
            }
        };
        i_2 helper = new i_2(dropped);
        WeakReference<i_2.b_2> gone = new WeakReference<>(dropped);
        dropped = null;
        // System.gc is only a request, so it is repeated up to 50 times until the reference
        // clears.
        for (int i = 0; i < 50 && gone.get() != null; i++) {
            System.gc();
        }
        assertNull(gone.get());
        helper.h(new Appearance(20f), RuntimeEnvironment.getApplication());
        // n runs without the pressed array, and no callback method ran, since each would throw.
        assertEquals(List.of("o", "n"), calls);
    }
}
