/*
 * Ties one AdvertDataBean to a channel string and a remarks string.
 */
package com.mivenia.app.model

data class HomeAdverDataBean(val channel: String, val data: AdvertDataBean, val remarks: String)
