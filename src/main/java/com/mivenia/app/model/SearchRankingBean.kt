/*
 * Titled ranking group whose list defaults to a new, empty ArrayList of RankingItemBean.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

class SearchRankingBean(
    var title: String = NPStringFog.decode(""),
    var list: List<RankingItemBean> = arrayListOf()
)
