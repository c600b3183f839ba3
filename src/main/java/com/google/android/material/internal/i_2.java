/*
 * Measures text drawn with a shared TextPaint styled by a t4.d_2 appearance, and caches the width.
 * The cache can be marked stale by setting an appearance through h, by the font callbacks, or by
 * calling i, and f remeasures on its next call. A weakly held b_2 delegate is told through a()
 * when the width goes stale, and it gets its own state handed back after an appearance change.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public class i_2 {
    private t4.d_2 textAppearance;
    // cached text width, valid while textWidthDirty is false
    private float textWidth;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both methods mark the width stale and notify the delegate if it is still reachable. Method b
     * returns at once for a typeface delivered synchronously.
     */
    private final t4.f_2 fontCallback = new t4.f_2() {
        @Override
        public void a(int reason) {
            i_2.this.textWidthDirty = true;
            b_2 callback = i_2.this.delegate.get();
            if (callback != null) {
                callback.a();
            }
        }

        @Override
        public void b(Typeface typeface, boolean synchronous) {
            if (synchronous) {
                return;
            }
            i_2.this.textWidthDirty = true;
            b_2 callback = i_2.this.delegate.get();
            if (callback != null) {
                callback.a();
            }
        }
    };
    // true when the text width has to be measured again
    private boolean textWidthDirty = true;
    /**
     * The reference is weak, so this object does not keep the delegate alive. Once the delegate is
     * gone, get() returns null and notifications are skipped.
     */
    private WeakReference<b_2> delegate = new WeakReference<>(null);

    public i_2(b_2 callback) {
        g(callback);
    }

    public interface b_2 {
        void a();

        int[] getState();

        boolean onStateChange(int[] state);
    }

    private float measureTextWidth(CharSequence text) {
        if (text == null) {
            return 0.0f;
        }
        return textPaint.measureText(text, 0, text.length());
    }

    public t4.d_2 d() {
        return this.textAppearance;
    }

    public TextPaint e() {
        return this.textPaint;
    }

    /**
     * The cache ignores the argument. If the flag is clear, a call with new text returns the old
     * width, so callers set the flag with i(true) first.
     */
    public float f(String text) {
        if (!this.textWidthDirty) {
            return this.textWidth;
        }
        float width = measureTextWidth(text);
        this.textWidth = width;
        this.textWidthDirty = false;
        return width;
    }

    public void g(b_2 callback) {
        this.delegate = new WeakReference<>(callback);
    }

    /**
     * Passing the same reference again does nothing. drawableState is copied from the delegate
     * between the o and n calls, so n runs with that state on the paint. A null appearance is
     * stored and the delegate is notified, but the width flag is left as it was.
     */
    public void h(t4.d_2 appearance, Context context) {
        if (this.textAppearance != appearance) {
            this.textAppearance = appearance;
            if (appearance != null) {
                appearance.o(context, this.textPaint, this.fontCallback);
                b_2 callback = this.delegate.get();
                if (callback != null) {
                    this.textPaint.drawableState = callback.getState();
                }
                appearance.n(context, this.textPaint, this.fontCallback);
                this.textWidthDirty = true;
            }
            b_2 callback2 = this.delegate.get();
            if (callback2 != null) {
                callback2.a();
                callback2.onStateChange(callback2.getState());
            }
        }
    }

    public void i(boolean dirty) {
        this.textWidthDirty = dirty;
    }

    /**
     * Needs a non-null appearance from h first; otherwise it throws NullPointerException.
     */
    public void j(Context context) {
        this.textAppearance.n(context, this.textPaint, this.fontCallback);
    }
}
