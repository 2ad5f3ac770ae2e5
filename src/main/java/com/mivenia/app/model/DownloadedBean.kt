/*
 * Tracks a movie's download size and nullable last update time, both starting at zero.
 */
package com.mivenia.app.model

class DownloadedBean {
    var movieId = ""
    var downloadSize: Long = 0
    var lastUpdateTime: Long? = 0
}
