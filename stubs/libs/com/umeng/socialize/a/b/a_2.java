/* Stand-in for the obfuscated class a.b.a_2 of Umeng Share (share-core, not served): a.a.a_2 calls its a() when loaded; there is nothing to set up here. */
package com.umeng.socialize.a.b;

public final class a_2 {
    private a_2() {
    }

    public static void a() {
    }
}
