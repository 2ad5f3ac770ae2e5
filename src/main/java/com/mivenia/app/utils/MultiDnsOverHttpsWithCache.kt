/*
 * Resolves hostnames for OkHttp in three stages. A cached answer younger than the TTL is returned
 * first. Hosts whose leading part matches either of two patterns go straight to the platform
 * resolver. All other hosts try three DNS-over-HTTPS providers in list order and cache the first
 * success. The cache is a ConcurrentHashMap, so concurrent lookups can share it.
 */
package com.mivenia.app.utils

import android.util.Log

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

import obfuse.NPStringFog

import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps

class MultiDnsOverHttpsWithCache(
    private val bootstrapClient: OkHttpClient,
) : Dns {

    private data class CachedDnsResult(
        val addresses: List<InetAddress>,
        val timestamp: Long
    )

    /**
     * TTL in milliseconds; the check is strict, so an entry stored at 1000 has expired for a
     * lookup at 61000, since 60000 is not below 60000.
     */
    private val cacheTtlMillis = 60000
    private val resultCache = ConcurrentHashMap<String, CachedDnsResult>()

    private val systemDns = Dns.SYSTEM

    /**
     * Lazy, so the providers and their bootstrap address lookups are built on the first lookup
     * that reaches the DNS-over-HTTPS stage, not at construction.
     */
    private val dohProviders: List<DnsOverHttps> by lazy { listOf(
        buildDohProvider(
            url = NPStringFog.decode(""),
            bootstrapDns = listOf(NPStringFog.decode(""), "")
        ),
        buildDohProvider(
            url = NPStringFog.decode(""),
            bootstrapDns = listOf(NPStringFog.decode(""))
        ),
        buildDohProvider(
            url = NPStringFog.decode(""),
            bootstrapDns = listOf(NPStringFog.decode(""), "")
        )
    ) }

    private fun buildDohProvider(
        url: String,
        bootstrapDns: List<String>
    ): DnsOverHttps {
        // The bootstrap addresses let the provider reach its own endpoint without resolving that
        // endpoint through this resolver.
        return DnsOverHttps.Builder()
            .client(bootstrapClient)
            .url(url.toHttpUrl())
            .bootstrapDnsHosts(bootstrapDns.map { InetAddress.getByName(it) })
            .build()
    }

    private fun matchesFirstPattern(hostname: String): Boolean {
        return Pattern.compile(NPStringFog.decode("")).matcher(hostname).matches()
    }

    private fun matchesSecondPattern(hostname: String): Boolean {
        return Pattern.compile(NPStringFog.decode("")).matcher(hostname).matches()
    }

    /**
     * Only the text before the first separator is tested; split always yields at least one
     * element, so first() cannot throw.
     */
    private fun matchesAnyPattern(hostname: String): Boolean {
        val pairedHostname = hostname.split(NPStringFog.decode(""))
        val firstPart = pairedHostname.first()
        return matchesFirstPattern(firstPart) || matchesSecondPattern(firstPart)
    }

    override fun lookup(hostname: String): List<InetAddress> {
        // Separate log tag for hosts resolved directly by the system
        val directTag = NPStringFog.decode("")
        val now = System.currentTimeMillis()
        val lookupMessage = NPStringFog.decode("") + hostname
        val tag = NPStringFog.decode("")
        Log.d(tag, lookupMessage)

        resultCache[hostname]?.let { cached ->
            if (now - cached.timestamp < cacheTtlMillis) {
                Log.d(tag, NPStringFog.decode("") + hostname)
                return cached.addresses
            } else {
                Log.d(tag, NPStringFog.decode("") + hostname)
                // The stale entry is dropped so the steps below resolve the host afresh.
                resultCache.remove(hostname)
            }
        }

        // Results from this path are not cached, and a failure is rethrown without falling back to
        // the providers.
        if (matchesAnyPattern(hostname)) {
            try {
                Log.e(directTag, hostname)
                return listOf(InetAddress.getByName(hostname))
            } catch (e: UnknownHostException) {
                Log.e(directTag, NPStringFog.decode("") + hostname, e)
                throw e
            }
        }

        var lastError: UnknownHostException? = null

        // Only UnknownHostException moves on to the next provider; any other exception leaves
        // lookup immediately.
        for (provider in dohProviders) {
            try {
                Log.d(tag, NPStringFog.decode("") + hostname + NPStringFog.decode("") + provider.url)
                val addresses = provider.lookup(hostname)
                Log.d(tag, NPStringFog.decode("") + hostname + NPStringFog.decode("") + addresses)

                // The timestamp is taken before the network call, so the TTL is counted from when
                // the lookup started.
                resultCache[hostname] = CachedDnsResult(
                    addresses = addresses,
                    timestamp = now
                )

                return addresses
            } catch (e: UnknownHostException) {
                Log.e(tag, NPStringFog.decode("") + hostname + NPStringFog.decode("") + provider.url, e)
                lastError = e
            }
        }

        Log.e(tag, NPStringFog.decode("") + hostname, lastError)
        // lastError stays null only if the provider list is empty, so a fresh exception is created
        // for that case.
        throw lastError ?: UnknownHostException(NPStringFog.decode("") + hostname)
    }
}
