/*
 * One result item: id, name and highlight are read-only; other fields can be reassigned.
 */
package com.mivenia.app.model

import java.util.ArrayList

/**
 * Only tags and members have defaults, both empty lists.
 */
data class ResultItemBean(
    val id: String,
    val name:String,
    var dynamic:String,
    var cover:String,
    var year: String,
    var blurb: String,
    var type_name:String,
    var tags:List<TagItemBean> = ArrayList<TagItemBean>(),
    var members:List<MembersItemBean> = ArrayList<MembersItemBean>(),
    val highlight:String,
    var is_collect: Boolean,
    var label:String,
    var hot:String,
    var popularity_score:Int
)
