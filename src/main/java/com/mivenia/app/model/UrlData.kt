/*
 * Holds one string that Gson reads from or writes to the JSON key data.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

data class UrlData(@SerializedName("data") var data: String)
