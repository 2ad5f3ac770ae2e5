/*
 * Pairs a recommendation list with a more flag, defaulting to an empty list and false.
 */
package com.mivenia.app.model

import java.util.ArrayList

data class RecommendResponseBean(
    val more:Boolean = false,
    val list:List<RecommendListBean> = ArrayList<RecommendListBean>()
)
