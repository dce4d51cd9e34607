// Stand-in for the AWS SDK's com.amazonaws.util.Base64: standard Base64 (RFC 4648) through java.util.Base64.
package com.amazonaws.util;

/** Base64 without line breaks. */
public final class Base64 {
    private Base64() {
    }

    public static byte[] encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encode(bytes);
    }

    /** Throws IllegalArgumentException for text that is not Base64. */
    public static byte[] decode(String b64) {
        return java.util.Base64.getDecoder().decode(b64);
    }
}
