package com.mivenia.app

import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.standin.film
import com.mivenia.standin.str
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    @Test
    fun opensAFilmAndPlaysIt() {
        val server = AppDriver.startServer()
        val film = server.film(server.state.get("playerFilm").asString)!!
        val host = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        VideoPlayerActivity.startActivity(host, film.str("id"))
        val player = AppDriver.follow(VideoPlayerActivity::class.java)
        AppDriver.settle(3000)
        println(AppDriver.texts(player))
        println(server.calls)
        println("state=" + player.mBinding.detailPlayer.currentPlayState + " url=" + player.mBinding.detailPlayer.javaClass)
        server.stop()
    }
}
