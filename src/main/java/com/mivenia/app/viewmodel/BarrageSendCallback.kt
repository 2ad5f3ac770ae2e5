/*
 * Builds a barrage entry once an avatar bitmap is ready and publishes it to the player view model.
 */
package com.mivenia.app.viewmodel

import android.graphics.Bitmap
import com.sylatro.library.util.MMKVUtil
import com.tencent.liteav.demo.superplayer.model.BarrageBean

internal class BarrageSendCallback(private val viewModel: PlayerViewModel, private val message: String, private val time: Int, private val type: Int) : Function1<Bitmap?, Unit> {
    override operator fun invoke(avatar: Bitmap?) {
        // postValue is used rather than setValue, so this callback may run off the main thread.
        viewModel.barrageSendData.postValue(
            BarrageBean(message, time, MMKVUtil.getAvatar().toString(), type.toByte(), true, avatar)
        )
    }
}
