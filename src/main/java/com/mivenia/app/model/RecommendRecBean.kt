package com.mivenia.app.model

/**
 * Holds a type id, name, background picture and video list; as a plain class, equality is by
 * identity.
 */
class RecommendRecBean(var type_id:Int,var rec_name:String,var bgpic:String,var list:List<VideoBean>) {
}
