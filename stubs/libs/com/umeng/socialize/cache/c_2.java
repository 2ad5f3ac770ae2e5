/* Stand-in for the obfuscated cache class c_2 of Umeng Share (share-core, not served): g is the bitmap size (KB) above which the JPEG quality is lowered. */
package com.umeng.socialize.cache;

public final class c_2 {
    public static final int g = 2048;

    private c_2() {
    }
}
