/*
 * Groups one movie's Media3 Download objects with its size and last update time; @UnstableApi
 * makes code that uses it opt in as well.
 */
package com.mivenia.app.model

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download

@UnstableApi
class ExoDownloadBean {
    var movieId = ""
    var downloadSize: Long = 0
    var list: MutableList<Download> = mutableListOf()
    var lastUpdateTime: Long? = 0
}
