/* Stand-in for the obfuscated cache class d_2 of Umeng Share (share-core, not served): image format detection, done by the project's own ImageFormat. */
package com.umeng.socialize.cache;

public final class d_2 {
    public static final String[] m = ImageFormat.FORMAT_NAMES;

    private d_2() {
    }

    public static String a(byte[] data) {
        return ImageFormat.detectFormat(data);
    }
}
