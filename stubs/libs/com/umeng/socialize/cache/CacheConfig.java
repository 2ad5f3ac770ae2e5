/* Stand-in for the cache CacheConfig of Umeng Share (share-core, not served): the share cache folder that CacheCleaner sets up. */
package com.umeng.socialize.cache;

public final class CacheConfig {
    public static String cacheDir;

    private CacheConfig() {
    }
}
