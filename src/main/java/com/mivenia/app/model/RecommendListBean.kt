/*
 * Holds the display fields of one recommended entry, with a nullable local ad tag, image and URL.
 */
package com.mivenia.app.model

data class RecommendListBean(
    val id:String,
    val name:String,
    val cover:String,
    var dynamic:String,
    var label:String,
    var type_name:String,
    var year:String,
    var localADTag:Int?,
    var localADImg:String?,
    var localADUrl:String?

)
