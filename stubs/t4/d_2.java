// Stand-in for Material Components' TextAppearance (not reachable here): a text size, a colour
// list and a typeface that it applies to a paint.
package t4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextPaint;

public class d_2 {
    private final float textSize;
    private final ColorStateList textColor;
    private final Typeface typeface;

    public d_2(float textSize, ColorStateList textColor, Typeface typeface) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.typeface = typeface;
    }

    /**
     * Sets the paint's typeface and text size.
     */
    public void o(Context context, TextPaint paint, f_2 callback) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
    }

    /**
     * As o, and sets the paint's colour for the paint's drawable state.
     */
    public void n(Context context, TextPaint paint, f_2 callback) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        if (textColor != null) {
            paint.setColor(textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()));
        }
    }
}
