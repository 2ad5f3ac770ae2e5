/*
 * On a parse failure, logs and then clears whichever parse LiveData the flag selects, player parse
 * or plain parse, so its observers see null.
 */
package com.mivenia.app.viewmodel

import android.util.Log
import com.sylatro.library.network.AppException
import obfuse.NPStringFog

private class ParseErrorHandler(
    private val isPlayerParse: Boolean,
    private val model: PlayerViewModel,
) : Function1<AppException, Unit> {
    override fun invoke(e: AppException) {
        Log.d(NPStringFog.decode(""), "")
        if (isPlayerParse) {
            model.playerParseData.value = null
        } else {
            model.parseData.value = null
        }
    }
}
