/*
 * Pairs a tag id with a mute flag, and by default tagId is 2 and isMute is false.
 */
package com.mivenia.app.model

data class MuteByTag(
    var tagId: Int=2,
    var isMute: Boolean=false,
)
