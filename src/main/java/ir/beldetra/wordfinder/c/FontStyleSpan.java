/*
 * Gives a text span a fixed Typeface for both drawing and measuring, so measured widths match
 * drawn text, while TypefaceSpan receives only the family name.
 */
package ir.beldetra.wordfinder.c;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class FontStyleSpan extends TypefaceSpan {
    private final Typeface typeface;

    public FontStyleSpan(String family, final Typeface type) {
        super(family);
        typeface = type;
    }

    // Fakes bold/italic when the paint's current style has them but the new typeface does not
    private static void applyStyle(final Paint paint, final Typeface tf) {
        int old = 0;
        final Typeface old_tf = paint.getTypeface();
        if (old_tf != null) {
            old = old_tf.getStyle();
        }

        // These are the bits the old style had and the new typeface lacks. For example, an old
        // BOLD_ITALIC paint with a NORMAL typeface gets both bits, so its text is emboldened and
        // skewed by -0.25.
        int fake = old & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        applyStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(final TextPaint paint) {
        applyStyle(paint, typeface);
    }
}
