/*
 * Holds the Api that the NetworkApi singleton builds for SERVER_URL.
 */
@file:JvmName("NetworkApiKt")

package com.mivenia.app.network

import com.mivenia.app.utils.config.SERVER_URL

var api: Api = NetworkApi.INSTANCE.getApi(Api::class.java, SERVER_URL)
