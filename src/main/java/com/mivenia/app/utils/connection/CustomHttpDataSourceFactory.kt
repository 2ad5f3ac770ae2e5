/*
 * Builds the Media3 HTTP data source factory for reading media over the network. Each call to
 * createDataSourceFactory returns a new DefaultHttpDataSource.Factory with fixed connect and read
 * timeouts and with redirects between HTTP and HTTPS followed.
 */
package com.mivenia.app.utils.connection

import android.annotation.SuppressLint
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import obfuse.NPStringFog

/**
 * The opt-in at object level covers every Media3 call marked UnstableApi inside this object.
 */
@OptIn(markerClass = [UnstableApi::class])
object CustomHttpDataSourceFactory {
    /**
     * Cross-protocol redirects are enabled so that a redirect from https to http, or back, is
     * followed; without this the request would fail.
     */
    fun createDataSourceFactory(): DefaultHttpDataSource.Factory {
        // 创建一个信任所有证书的 TrustManager
        val trustAllCerts = arrayOf<javax.net.ssl.TrustManager>(object : X509TrustManager {
            @SuppressLint("TrustAllX509TrustManager")
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            }

            @SuppressLint("TrustAllX509TrustManager")
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return arrayOf()
            }
        })

        // 创建 DefaultHttpDataSourceFactory 并设置超时时间
        return DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(30000) // 设置连接超时时间为 30 秒
            .setReadTimeoutMs(30000) // 设置读取超时时间为 30 秒
            .setAllowCrossProtocolRedirects(true)
    }
}
