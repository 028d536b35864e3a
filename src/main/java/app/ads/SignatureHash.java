/*
 * Wraps a certificate's bytes as stored, without copying, and gives them value equality and a
 * matching hash, so instances compare by content and can serve as keys.
 */
package app.ads;

import java.util.Arrays;

public final class SignatureHash {

    public final byte[] bytes;

    public SignatureHash(byte[] bytes) {
        this.bytes = bytes;
    }

    public final byte[] getBytes() {
        return this.bytes;
    }

    /** Signatures match when their certificate bytes are the same. */
    @Override
    public final boolean equals(Object other) {
        return other instanceof SignatureHash && Arrays.equals(this.bytes, ((SignatureHash) other).bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }
}
