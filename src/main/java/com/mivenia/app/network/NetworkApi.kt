/*
 * Configures the shared OkHttp client and Retrofit builder on top of BaseNetworkApi through one
 * lazily created instance. Host lookups of the main client go through customDns, a DNS-over-HTTPS
 * resolver that sends its own queries over bootstrapClient.
 */
package com.mivenia.app.network

import com.mivenia.app.utils.MultiDnsOverHttpsWithCache
import com.google.gson.GsonBuilder
import com.sylatro.library.base.BaseApp
import com.sylatro.library.network.BaseNetworkApi
import com.sylatro.library.network.interceptor.CacheInterceptor
import com.sylatro.library.network.interceptor.EncryptInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class NetworkApi : BaseNetworkApi() {

    // Client used by the DNS-over-HTTPS resolver
    val bootstrapClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    val customDns = MultiDnsOverHttpsWithCache(bootstrapClient)

    companion object {

        // Concurrent first accesses build only one NetworkApi, so all callers share one customDns.
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi() }

    }

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        NetworkStateMonitor(BaseApp.context)
        // OkHttp runs application interceptors in the order added, so the encrypt interceptor sees
        // the request last and the response first.
        builder.addInterceptor(MyHeadInterceptor())
        builder.addInterceptor(CacheInterceptor())
        builder.retryOnConnectionFailure(true)
        builder.addInterceptor(EncryptInterceptor())
        builder.dns(customDns)
        builder.connectTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)

        return builder
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        val gson = GsonBuilder().create()
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        return builder
    }
}
