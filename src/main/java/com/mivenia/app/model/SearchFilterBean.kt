/*
 * Mutable Gson-mapped filter entry; the JSON key class is read into classname.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

class SearchFilterBean (
    var id: Int,
    var name: String,
    @SerializedName("class")
    var classname: List<String>,
    var area: List<String>,
    var year: List<String>
)
