/*
 * Wraps a base Context without overriding any of its behavior.
 */
package calendar.ui;

import android.content.Context;
import android.content.ContextWrapper;

public final class AppContextWrapper extends ContextWrapper {
    public AppContextWrapper(Context base) {
        super(base);
    }
}
