/*
 * Advert entry for a multi-type list adapter; itemType defaults to 1 and can be reassigned.
 */
package com.mivenia.app.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class AdvertBean(
        val type: Int,
        val location_id: Int,
        val channel: String,
        val remarks: String,
        val data: DataBean,
        override var itemType: Int = 1
) : MultiItemEntity
