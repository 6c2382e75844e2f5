/*
 * Button that swaps in the medium Vazir font from the app's assets; each constructor runs the
 * superclass setup first, so the font replaces any typeface set through XML attributes or styles.
 */
package ir.beldetra.wordfinder.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class VazirMediumButton extends AppCompatButton {

    public VazirMediumButton(Context context) {
        super(context);
        applyFont(context);
    }

    public VazirMediumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public VazirMediumButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Public, so it can be run again later; each call loads the font file from assets anew.
     */
    public void applyFont(Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/vazir-medium.ttf");
        setTypeface(typeface);
    }
}
