/*
 * Two network checks: whether an interface that is up and has addresses carries one of two decoded
 * names, and whether proxy system properties are set.
 */
package com.sylatro.library.util

import android.text.TextUtils
import obfuse.NPStringFog
import java.net.NetworkInterface

fun isVpnUsed(): Boolean {
    try {
        val niList = NetworkInterface.getNetworkInterfaces()
        for (intf in niList.toList()) {
            if (!intf.isUp || intf.interfaceAddresses.size == 0) {
                continue
            }
            if (NPStringFog.decode("") == intf.name || NPStringFog.decode("") == intf.name) {
                return true
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }

    return false
}

fun isWifiProxy(): Boolean {
    val proxyHost = System.getProperty(NPStringFog.decode(""))
    val proxyPort = System.getProperty(NPStringFog.decode(""))
    val proxyPortInteger = Integer.parseInt(proxyPort ?: NPStringFog.decode(""))
    // True only when the host is non-empty and the port is not -1. An unparseable port throws
    // NumberFormatException to the caller.
    return !TextUtils.isEmpty(proxyHost) && proxyPortInteger != -1
}
