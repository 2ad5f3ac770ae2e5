/*
 * Immutable reply record of ids plus its user; equality compares all five fields.
 */
package com.mivenia.app.model

data class ReplyData(val id:Int,val movie_id:String,val comment_id:Int,val parent_id:Int,val user:UserBean)
