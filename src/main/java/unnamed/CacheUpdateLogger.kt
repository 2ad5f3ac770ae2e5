package unnamed

import android.util.Log

import obfuse.NPStringFog

/**
 * 缓存更新日志工具
 */
private val CacheUpdateLogger: (title: String, updated: Boolean) -> Int =
    { title, updated ->
        Log.i(NPStringFog.decode(""), if (updated) title + NPStringFog.decode("") else title + NPStringFog.decode(""))
    }
