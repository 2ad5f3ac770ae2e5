/*
 * Builds a new Api for a given base URL on Retrofit's default client, without NetworkApi's
 * interceptors or custom DNS.
 */
package com.mivenia.app.network

import com.mivenia.app.utils.StringConverterFactory
import obfuse.NPStringFog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * A from value of 1 selects StringConverterFactory; 0, the default, or any other value selects
     * Gson.
     */
    fun create(baseUrl: String, from: Int = 0): Api {
        return Retrofit.Builder()
            .baseUrl(ensureTrailingSlash(baseUrl))
            .addConverterFactory(if (from == 1) StringConverterFactory.create() else GsonConverterFactory.create())
            .build()
            .create(Api::class.java)
    }

    fun ensureTrailingSlash(baseUrl: String): String {
        return if (!baseUrl.endsWith(NPStringFog.decode(""))) "$baseUrl" else baseUrl
    }
}
