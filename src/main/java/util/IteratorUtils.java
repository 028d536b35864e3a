package util;

import java.util.Iterator;

/** Helpers for MixedViewAdapter's month pages and the theme keys. */
public final class IteratorUtils {
    private IteratorUtils() {
    }

    /** The error for a cell decorator: the date picker draws none. */
    public static RuntimeException unsupportedElement(Iterator iterator) {
        // Consumes one element to name it; an exhausted iterator throws NoSuchElementException
        // instead of this error.
        return new UnsupportedOperationException("Cell decorators are not supported: " + iterator.next());
    }

    /** Builds one theme key: the StringBuilder gets the prefix and the setting name. */
    public static String join(StringBuilder builder, String prefix, String name) {
        // Appends to whatever the builder holds, so each key needs a fresh builder or the prefixes
        // pile up.
        builder.append(prefix);
        builder.append(name);
        return builder.toString();
    }
}
