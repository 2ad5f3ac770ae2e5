/* Stand-in for the obfuscated cache class b of Umeng Share (share-core, not served): the file cache, done by the project's own FileCache (readBytes, createCacheFile). */
package com.umeng.socialize.cache;

import java.io.File;
import java.io.IOException;

public final class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public byte[] a(File file) {
        return FileCache.getInstance().readBytes(file);
    }

    public File b() throws IOException {
        return FileCache.getInstance().createCacheFile();
    }
}
