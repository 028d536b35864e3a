/*
 * Single-line transformation that upper-cases text after the base class's single-line conversion,
 * using the stored locale.
 */
package viewpager;

import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformation extends SingleLineTransformationMethod {

    public Locale locale;

    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        CharSequence transformed = super.getTransformation(charSequence, view);
        if (transformed != null) {
            // Returns a plain String, so any spans on the source text are dropped.
            return transformed.toString().toUpperCase(this.locale);
        }
        return null;
    }
}
