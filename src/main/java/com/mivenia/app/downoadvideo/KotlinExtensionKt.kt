/*
 * Helpers that show or hide an EditText's soft keyboard through InputMethodManager, scale a byte
 * count into a size string, and parse JSON into a MediaItemTag, giving null on failure.
 */
package com.mivenia.app.downoadvideo

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.gson.reflect.TypeToken
import com.sylatro.library.ext.Gson
import java.text.DecimalFormat
import obfuse.NPStringFog

fun EditText.hideKeyboard() {
    val inputMethod =
        this.context.getSystemService(InputMethodManager::class.java)
    // Uses the view's window token, which is null until the field is attached to a window.
    inputMethod.hideSoftInputFromWindow(windowToken, 0);
}

fun EditText.showKeyboard() {
    val inputMethod =
        this.context.getSystemService(InputMethodManager::class.java)
    inputMethod.showSoftInput(this, 1);
}


val keyMapping = mapOf(
    NPStringFog.decode("") to "",
    NPStringFog.decode("") to "",
    NPStringFog.decode("") to "",
    NPStringFog.decode("") to "",
    NPStringFog.decode("") to ""
)


fun Long.formatFileSize(): String {
    val df: DecimalFormat = DecimalFormat(NPStringFog.decode(""))//格式化小数

    val allFileSize: Double = this.toDouble()

    val KB = allFileSize / 1024
    val MB = KB / 1024
    val GB = MB / 1024
    val TB = GB / 1024

    // Picks the largest unit whose value is strictly above 1. For example, 1536 gives a KB value
    // of 1.5, so that branch formats 1.5. Exactly 1024 gives a KB value of 1.0 and falls through
    // to the bytes branch.
    return if (TB > 1) {
        df.format(TB).toString() + NPStringFog.decode("")
    } else if (GB > 1) {
        df.format(GB).toString() + NPStringFog.decode("")
    } else if (MB > 1) {
        df.format(MB).toString() + NPStringFog.decode("")
    } else if (KB > 1) {
        df.format(KB).toString() + NPStringFog.decode("")
    } else {
        df.format(allFileSize).toString() + NPStringFog.decode("")
    }
}

fun String.toMediaTagItem(): MediaItemTag? {
    return try {
        // Any exception Gson throws, such as on malformed JSON, is caught below and turned into
        // null.
        Gson.gson.fromJson<MediaItemTag>(this, object : TypeToken<MediaItemTag>() {}.type)
    } catch (e: Exception) {
        null
    }
}
