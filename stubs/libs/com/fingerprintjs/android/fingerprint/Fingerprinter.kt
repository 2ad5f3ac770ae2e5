/*
 * Stand-in for the device-fingerprint library fingerprintjs-android (com.fingerprintjs.android.fingerprint), which
 * no registry here serves. The fingerprint is the hex SHA-256 of the device's build properties and ANDROID_ID: stable
 * for a device, handed to the listener on the calling thread.
 */
package com.fingerprintjs.android.fingerprint

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

class Fingerprinter internal constructor(private val context: Context) {
    enum class Version { V_5 }

    fun getFingerprint(version: Version, listener: (String) -> Unit) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val props = listOf(
            version.name, Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.DEVICE, Build.PRODUCT, Build.HARDWARE,
            Build.BOARD, Build.FINGERPRINT, Build.SUPPORTED_ABIS.joinToString(","), androidId
        ).joinToString("|")
        listener(MessageDigest.getInstance("SHA-256").digest(props.toByteArray()).joinToString("") { "%02x".format(it) })
    }
}

object FingerprinterFactory {
    @JvmStatic
    fun create(context: Context): Fingerprinter = Fingerprinter(context.applicationContext ?: context)
}
