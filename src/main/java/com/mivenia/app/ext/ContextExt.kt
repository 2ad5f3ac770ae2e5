/*
 * Starts an activity for an Intent whose data URI is built from a decoded scheme and this app's
 * package name.
 */
package com.mivenia.app.ext

import android.content.Context
import android.content.Intent
import android.net.Uri

import obfuse.NPStringFog

fun Context.openAppSystemSettings() {
    startActivity(Intent().apply {
        action = NPStringFog.decode("")
        data = Uri.fromParts(NPStringFog.decode(""), packageName, null)
    })
}
