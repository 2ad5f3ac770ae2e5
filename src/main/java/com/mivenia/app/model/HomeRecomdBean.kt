/*
 * Groups one home recommendation section: its layout string and title, one right-side data object,
 * a list of recommended items, and a list of advert data entries.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class HomeRecomdBean(
        val layout: String,
        val title: String,
        val right: HomeRightDataBean,
        val list: List<HomeRecemdItemBean>,
        val data: List<HomeAdverDataBean>
) {
    override fun toString(): String {
        return "${NPStringFog.decode("")}${layout}${NPStringFog.decode("")}${title}${NPStringFog.decode("")}${right}${NPStringFog.decode("")}${list}${NPStringFog.decode("")}${data}"
    }
}
