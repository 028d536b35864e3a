package calendar.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects any input that contains the pipe character ({@code '|'}).
 */
public final class NoPipeInputFilter implements InputFilter {

    /**
     * Rejects the whole inserted segment if any of its characters is a pipe.
     *
     * @return {@code ""} when rejected, {@code null} to accept the input as is
     */
    @Override
    public CharSequence filter(CharSequence source,
                               int start,
                               int end,
                               Spanned dest,
                               int dstart,
                               int dend) {
        boolean dropped = false;
        // Only the inserted range start to end is scanned; text already in dest is never checked.
        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '|') {
                dropped = true;
                break;
            }
        }
        // Returning an empty string drops the whole insertion, even its non-pipe characters, while
        // null keeps the source unchanged.
        return dropped ? "" : null;
    }
}
