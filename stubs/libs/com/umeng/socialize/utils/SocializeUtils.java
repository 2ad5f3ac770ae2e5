/* Stand-in for SocializeUtils of Umeng Share (share-core, not served): assertBinaryInvalid answers whether bytes were read (true = usable data). */
package com.umeng.socialize.utils;

public final class SocializeUtils {
    private SocializeUtils() {
    }

    public static boolean assertBinaryInvalid(byte[] data) {
        return data != null && data.length > 0;
    }
}
