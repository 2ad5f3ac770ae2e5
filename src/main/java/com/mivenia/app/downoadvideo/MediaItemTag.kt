/*
 * Immutable record of a media item's duration, movie id, title, image URL and episode id, which
 * toMediaTagItem builds from JSON.
 */
package com.mivenia.app.downoadvideo

import obfuse.NPStringFog

data class MediaItemTag(
    val duration : Long ,
    val movId : String ,
    val title : String ,
    val imageUrl : String ,
    val episodeId : String,
) {

    /**
     * Replaces the data-class toString, joining the five fields in declaration order between
     * decoded separator strings.
     */
    override fun toString(): String {
        return NPStringFog.decode("") +
                duration + NPStringFog.decode("") +
                movId + NPStringFog.decode("") +
                title + NPStringFog.decode("") +
                imageUrl + NPStringFog.decode("") +
                episodeId +
                ""
    }
}
