/*
 * AsyncQueryHandler for a given ContentResolver that adds nothing to the base class's background
 * queries and callbacks.
 */
package badge;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

public final class BadgeQueryHandler extends AsyncQueryHandler {
    public BadgeQueryHandler(ContentResolver contentResolver) {
        super(contentResolver);
    }
}
