/*
 * Measures and empties the app's internal and external cache directories; the external one is left
 * out when the platform returns null for it.
 */
package com.mivenia.app.utils

import android.content.Context
import android.text.format.Formatter
import java.io.File

/**
 * 在线播放缓存（应用缓存目录）的大小与清理
 */
object CleanDataUtils {

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /**
     * Recurses into directories; a directory whose listFiles returns null counts as 0 bytes.
     */
    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    @JvmStatic
    fun getOnlineCacheSize(context: Context): String =
        Formatter.formatFileSize(context, cacheDirs(context).sumOf { sizeOf(it) })

    @JvmStatic
    fun clearOnlineCache(context: Context) {
        // Deletes each cache directory's contents but keeps the directories themselves.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }
}
