package app.signin;

import java.util.Arrays;

import api.ClientOptions;
import common.ObjectHelper;

public final class DefaultOptions implements ClientOptions {
    /**
     * Shared instance. Any two DefaultOptions are equal because none of them carries state.
     */
    public static final DefaultOptions DEFAULT = new DefaultOptions();

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DefaultOptions)) {
            return false;
        }
        // Every option is unset, so the comparisons only involve null values.
        return ObjectHelper.equal((Object) null, (Object) null) && ObjectHelper.equal((Object) null, (Object) null) && ObjectHelper.equal((Object) null, (Object) null) && ObjectHelper.equal((Object) null, (Object) null) && ObjectHelper.equal((Object) null, (Object) null);
    }

    /**
     * A fixed array gives every instance the same hash, which is consistent with equals.
     */
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
