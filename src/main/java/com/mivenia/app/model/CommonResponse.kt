/*
 * Gson maps the msg and data keys; data is an untyped list, empty by default when built from
 * Kotlin.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

data class CommonResponse(@SerializedName("msg") var msg: String, @SerializedName("data") var data: List<Any> = emptyList())
