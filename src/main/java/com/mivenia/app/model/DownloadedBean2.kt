/*
 * Groups one movie's VideoTaskItem2 entries with its download size and last update time; the list
 * starts empty and is mutable.
 */
package com.mivenia.app.model

import com.mivenia.app.ui.vodownload.VideoTaskItem2

class DownloadedBean2 {
    var movieId = ""
    var downloadSize: Long = 0
    var list: MutableList<VideoTaskItem2> = mutableListOf()
    var lastUpdateTime: Long? = 0
}
