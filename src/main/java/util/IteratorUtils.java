package util;

import java.util.Iterator;

/** Helpers for MixedViewAdapter's month pages. */
public final class IteratorUtils {
    private IteratorUtils() {
    }

    /** The error for a cell decorator: the date picker draws none. */
    public static RuntimeException unsupportedElement(Iterator iterator) {
        return new UnsupportedOperationException("Cell decorators are not supported: " + iterator.next());
    }
}
