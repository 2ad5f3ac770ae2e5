/*
 * Gson-mapped filter options for one type: an id, a name, and string lists for each facet.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

data class ScreenBean(
    @SerializedName("type_id")
    val typeId: Int,
    @SerializedName("type_name")
    val typeName: String,
    @SerializedName("class")
    val type: List<String>,
    val area: List<String>,
    val lang: List<String>,
    val year: List<String>,
)
