package com.mivenia.app

import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.vodownload.Download
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.NoSuchAlgorithmException

/**
 * Offline downloads as the player starts one (VideoPlayerActivity's download button calls Download.startExoDownload):
 * it stops where a hidden string stands (policy P2): DownloadUtil's HTTP factory, CustomHttpDataSourceFactory, asks
 * SSLContext.getInstance for a hidden protocol name, so no DownloadManager is built and nothing is fetched.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    private fun Throwable?.from(cls: String, method: String) = this?.stackTrace?.any { it.className == cls && it.methodName == method } == true

    @Test
    fun downloadStopsWhereHiddenStringsStand() {
        val server = AppDriver.startServer()
        val episode = VideoTaskItem2(url = server.baseUrl + "media/episode.wav", mTitle = "Harbor Lights Full", mMovieId = "101", episodeId = "10101")
        val start = runCatching { Download.startExoDownload(AppDriver.app, episode) }.exceptionOrNull()
        assertTrue(start is NoSuchAlgorithmException && start.from("javax.net.ssl.SSLContext", "getInstance"))
        assertTrue(start.from("com.mivenia.app.utils.connection.CustomHttpDataSourceFactory", "createDataSourceFactory"))
        server.stop()
    }
}
