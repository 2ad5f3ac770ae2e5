/*
 * Bundles a main comment, a sub comment and an Int position, which defaults to 0.
 */
package com.mivenia.app.ui.player

import com.mivenia.app.model.MainComment
import com.mivenia.app.model.SubComment
import obfuse.NPStringFog

data class PostCommentOrReply(
    var mainComment:MainComment?,
    val subComment: SubComment?,
    val position: Int = 0
){
    /**
     * Replaces the generated toString, joining decoded labels with the three fields.
     */
    override fun toString(): String {
        return NPStringFog.decode("") + mainComment + NPStringFog.decode("") + subComment + NPStringFog.decode("") + position
    }
}
