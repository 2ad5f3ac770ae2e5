/*
 * Holds two URLs; Gson maps the JSON keys api_service and help_url onto mainUrl and helpUrl.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

data class UrlBean(@SerializedName("api_service") var mainUrl: String, @SerializedName("help_url") var helpUrl: String)
