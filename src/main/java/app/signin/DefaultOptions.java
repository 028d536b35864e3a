/*
 * Serves as an options object with no settable fields. Every instance compares equal to every
 * other and shares one hash code, so DEFAULT can stand for any of them.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

import java.util.Arrays;
import java.util.Objects;

public final class DefaultOptions implements Api.ApiOptions.Optional {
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
        return Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes a fixed array, so every instance gets the same constant, which keeps the hash
        // consistent with equals.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
