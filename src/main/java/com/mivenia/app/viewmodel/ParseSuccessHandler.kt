/*
 * Publishes a parse result to playerParseData or parseData depending on the flag, the same choice
 * the parse error handler makes.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.ParseBean

private class ParseSuccessHandler(
    private val isPlayerParse: Boolean,
    private val model: PlayerViewModel,
) : Function1<ParseBean, Unit> {
    override fun invoke(bean: ParseBean) {
        if (isPlayerParse) {
            model.playerParseData.value = bean
        } else {
            model.parseData.value = bean
        }
    }
}
