/*
 * Mutable tab title whose id Gson reads from "id" or "tag_id", and which defaults to -1.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

import obfuse.NPStringFog

class TabTitleBean {
    
    @SerializedName(value = "id", alternate = ["tag_id"])
    var id: Int = -1
    
    var name: String = NPStringFog.decode("")
    var isSutableForChild: Boolean = true
}
