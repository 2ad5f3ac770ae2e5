package com.mivenia.app.ui.vodownload

/**
 * 下载任务记录（以 JSON 列表缓存在 CacheUtil 中）
 */
data class VideoTaskItem2(
    var uId: String? = null,
    var mCoverUrl: String? = null,
    var urlForAnalysis: String? = null,
    var mTitle: String? = null,
    var mGroupName: String? = null,
    var mMovieId: String? = null,
    var mTypeName: String? = null,
    var sourceName: String? = null,
    var type: Int? = null,
    var episodeId: String? = null,
    var url: String? = urlForAnalysis,
    var playPath: String? = null,
    var taskState: Int = 0,
    var createDownloadTime: Long = 0,
    var localPath: String? = null,
    var guid: String? = null,
    var name: String? = null,
    var title: String? = null,
    var movieId: String? = null,
    var videoclass: String? = null,
    var videotype: String? = null,
    var episode_id: String? = null,
    var video_source_type: Int? = null,
    var videoid: String? = null
)
