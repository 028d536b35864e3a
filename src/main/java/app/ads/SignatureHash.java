package app.ads;

import java.util.Arrays;

public final class SignatureHash extends SearchQueryListener {

    public final byte[] bytes;

    // The base class receives only the first 25 bytes.
    public SignatureHash(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public final byte[] getBytes() {
        return this.bytes;
    }
}
