/*
 * Holds one named, coded group of play resource items together with the player settings that go
 * with them; Gson reads the JSON key player_need_to_parse into need_to_parse.
 */
package com.mivenia.app.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * list and player_headers start empty when not given, and total is a separate field that is not
 * derived from the list size.
 */
data class PlayResourceListBean(
    val name: String,
    val code: String,
    var total: Int,
    var type: Int,
    var tips: String,
    var list: MutableList<PlayResourceItemBean> = mutableListOf(),
    @SerializedName("player_need_to_parse")
    var need_to_parse: Boolean,
    var download_need_to_parse: Boolean,
    var player_user_agent: String,
    var player_headers: List<JsonObject> = mutableListOf()
)
