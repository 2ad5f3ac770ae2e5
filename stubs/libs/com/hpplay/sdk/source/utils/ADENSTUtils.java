/* Stand-in for ADENSTUtils of the Lebo/hpplay cast SDK (not served): like the HttpEncrypt stand-in there is no cipher, so the data is returned as it came. */
package com.hpplay.sdk.source.utils;

public final class ADENSTUtils {
    private ADENSTUtils() {
    }

    public static String decryptByKey(String key, String data) {
        return data;
    }
}
