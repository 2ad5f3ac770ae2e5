/*
 * Serializable key-value pair; Gson fills value from the JSON field named val.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class HeaderBean(val key: String, @SerializedName("val") val value: String) : Serializable
