/*
 * Represents one list entry with id, name, cover, view, counts and description, implementing
 * MultiItemEntity so a multi-type adapter can read itemType to pick its layout.
 */
package com.mivenia.app.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import obfuse.NPStringFog

data class FeaturesBean(
    val id: String,
    val name: String,
    val cover: String,
    var view: String,
    val create_time: Int,
    val movie_count: Int,
    val description: String,
    override var itemType: Int = 0
) : MultiItemEntity {
    override fun toString(): String {
        return NPStringFog.decode("") + id + NPStringFog.decode("") + name +
                NPStringFog.decode("") + cover + NPStringFog.decode("") + view +
                NPStringFog.decode("") + create_time +
                NPStringFog.decode("") + movie_count +
                NPStringFog.decode("") + description +
                NPStringFog.decode("") + itemType + ""
    }
}
