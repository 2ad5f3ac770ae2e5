/*
 * Open, serializable resource description whose read-only type, id and name fields subclasses
 * inherit.
 */
package com.mivenia.app.model

import java.io.Serializable

open class PlayResourceBean(
    val vodType: Int,
    val vodTypeName: String,
    val vod_id: String,
    val vod_name: String,
    val type: String,
    val typeName: String,
    val name: String
) : Serializable
