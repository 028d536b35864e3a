/*
 * A linked list whose add skips values already present, checked by a linear scan; non-Integer
 * arguments fail the cast.
 */
package calendar.ui;

import java.util.LinkedList;

/// <summary>
/// Unique integers list.
/// </summary>
@SuppressWarnings("serial")
public final class UniqueIntegerList extends LinkedList {

    @Override
    public final boolean add(Object obj) {

        Integer value = (Integer) obj;

        if (this.contains(value)) {
            return false;
        } else {
            return super.add(value);
        }
    }
}
