package com.sylatro.library.network

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import obfuse.NPStringFog

import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * 网络请求的抽象基类，定义了获取Retrofit实例的基本流程
 */
abstract class BaseNetworkApi {

    /**
     * 设置Retrofit的Builder，子类需要实现此方法来配置Retrofit实例
     * @param builder 用于配置Retrofit的Builder对象
     * @return 配置后的Retrofit.Builder实例
     */
    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder

    /**
     * 规范 Base URL 的结尾，缺少结尾时自动补上
     *
     * @param baseUrl 需要检查的基础URL
     * @return 检查后的URL
     */
    fun ensureTrailingSlash(baseUrl: String): String {
        return if (baseUrl.endsWith(NPStringFog.decode(""))) baseUrl else "$baseUrl/"
    }

    /**
     * 根据传入的 Service 类和 Base URL 创建并返回对应的 API 实例 泛型方法，根据传入的Service类和基础URL动态获取相应的API实例
     *
     * @param serviceClass 需要创建的 API 接口类
     * @param baseUrl API 的基础 URL 地址
     * @return 返回指定的 Service 类的实例
     */
    fun <T> getApi(serviceClass: Class<T>, baseUrl: String): T {
        // 规范 baseUrl 的结尾
        val url = ensureTrailingSlash(baseUrl)

        // 构建 Retrofit 实例，并配置基础 URL 和客户端
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)  // 设置 OkHttpClient
        return setRetrofitBuilder(retrofitBuilder).build().create(serviceClass)  // 创建并返回指定的 Service 实例
    }

    /**
     * 初始化 OkHttpClient 并使用 RetrofitUrlManager 来动态管理 BaseUrl
     */
    val okHttpClient: OkHttpClient
        get() {
            //这里可以先使用 Okhttp 的 Builder () 方法, 配置一些自己定义的属性, 然后再传入 {@code with ()} 方法, 最后再 {@code build ()} 出最终使用的 OkHttpClient
            val httpClientBuilder = OkHttpClient.Builder()
            // 使用 RetrofitUrlManager 来管理动态 URL
            return setHttpClientBuilder(RetrofitUrlManager.getInstance().with(httpClientBuilder)).build()
        }

    /**
     * 设置 OkHttpClient.Builder 配置
     * 子类实现此方法来自定义 OkHttpClient 配置
     *
     * @param httpClientBuilder OkHttpClient 的构建器实例
     * @return 配置后的 OkHttpClient.Builder
     */
    abstract fun setHttpClientBuilder(httpClientBuilder: OkHttpClient.Builder): OkHttpClient.Builder
}
