/*
 * Provides one shared media3 SimpleCache for playback. The first call builds it in a folder under
 * the app's cache directory with least-recently-used eviction. Later calls return the same object,
 * and the context passed to them is ignored.
 */
package com.mivenia.app.ui.player

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.ExoDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import obfuse.NPStringFog

@OptIn(UnstableApi::class)
object ExoPlayerCache {

    private var instance: SimpleCache? = null
    fun getInstance(context: Context): SimpleCache {
        if (instance == null) {
            val databaseProvider = ExoDatabaseProvider(context)
            // 100L * 1024 * 1024 is 104,857,600 bytes; above that, the least recently used entries
            // are evicted.
            instance = SimpleCache(File(context.cacheDir, NPStringFog.decode("")), LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024), databaseProvider)
        }

        return instance!!
    }

}
