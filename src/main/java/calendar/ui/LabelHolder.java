/*
 * Plain holder for a single text view; the field starts null.
 */
package calendar.ui;

import android.widget.TextView;

public final class LabelHolder {
        public TextView label;

        public LabelHolder() {
        }
    }
