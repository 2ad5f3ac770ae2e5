/*
 * Pairs an id and title with a movie list that starts empty and can be replaced.
 */
package com.mivenia.app.model

data class RankingTitleBean(
    val id:Int,
    val title:String,
    var movie_data:MutableList<ResultItemBean> = mutableListOf()
)
