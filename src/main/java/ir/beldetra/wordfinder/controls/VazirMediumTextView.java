/*
 * TextView that applies the medium Vazir font from assets once superclass construction is
 * complete, so it overrides any typeface coming from attributes or styles.
 */
package ir.beldetra.wordfinder.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class VazirMediumTextView extends AppCompatTextView {

    public VazirMediumTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public VazirMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public VazirMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Each call creates a new Typeface from the asset file, and callers may run it again.
     */
    public void applyFont(Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/vazir-medium.ttf");
        setTypeface(typeface);
    }
}
