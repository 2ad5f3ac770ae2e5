/*
 * Holds one string that Gson reads from a JSON key.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

import obfuse.NPStringFog

/**
 * SerializedName maps the JSON key class onto classname, because class is a reserved Kotlin
 * keyword.
 */
data class KVData(@SerializedName("class") val classname: String) {
    override fun toString(): String {
        return NPStringFog.decode("") + classname + ""
    }
}
