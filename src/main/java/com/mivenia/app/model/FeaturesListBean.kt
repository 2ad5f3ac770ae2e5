/*
 * Holds one page of FeaturesBean items, with total, page and pageSize; list defaults to empty.
 */
package com.mivenia.app.model

data class FeaturesListBean(val total: Int, val list: List<FeaturesBean> = mutableListOf(), val page: Int, val pageSize: Int)
